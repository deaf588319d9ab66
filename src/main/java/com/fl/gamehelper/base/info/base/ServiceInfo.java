/*
 * Reads and writes the device uid under the key uid in the serviceInfo preferences.
 * ActiveUserResponse saves it and FlRequestBase sends it with every request.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;

import com.fl_standard.kit.preferences.PreferencesUtil;

/** The uid the vendor gave this device when it was activated. */
public class ServiceInfo {
	private static final String SERVICE_INFO = "serviceInfo";

	public static String getUid(Context context) {
		return new PreferencesUtil(context, SERVICE_INFO).getString("uid");
	}

	public static void saveUid(Context context, String uid) {
		new PreferencesUtil(context, SERVICE_INFO).putString("uid", uid);
	}
}
