/*
 * getInstance stores the listener in UserAgreement's static field immediately, and showActivity
 * then starts frame 2 with an empty intent. Creating another instance before the screen ends
 * replaces that listener.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.content.Intent;

import com.rallara.gameplatform.listener.FLOnAgreement;

/**
 * Opens the user agreement (FLSdkActivity frame 2) for the listener.
 */
public class ShowUserAgreementActivity {
	private Context context;

	private ShowUserAgreementActivity(Context context, FLOnAgreement listener) {
		this.context = context;
		UserAgreement.agreementListener = listener;
	}

	public static ShowUserAgreementActivity getInstance(Context context, FLOnAgreement listener) {
		return new ShowUserAgreementActivity(context, listener);
	}

	public void showActivity() {
		UiPublicFunctions.startSdkActivity(context, new Intent(), 2);
	}
}
