/*
 * Stand-in for the QQ wallet SDK (com.tenpay.paybyqq), which no registry serves. It looks the
 * mobile QQ app up as the SDK does, and answers each payment with the wallet's broadcast "failed":
 * unpaid. No payment is made.
 */
package com.tenpay.paybyqq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Tenpay {
	private static final String MOBILEQQ_PACKAGE = "com.tencent.mobileqq";

	public static boolean checkMobileQQ(Context context) {
		return getMobileQQVersion(context) != null;
	}

	/** The mobile QQ app's version name, null when it is not installed. */
	public static String getMobileQQVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(MOBILEQQ_PACKAGE, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void startQQPay(Context context, String tokenId, String bargainorId,
			String appId, String sign) {
		Intent intent = new Intent("com.rallara.gameplatform.QQPayStateReceiver");
		intent.putExtra("qqpaystate", "failed");
		context.sendBroadcast(intent);
	}
}
