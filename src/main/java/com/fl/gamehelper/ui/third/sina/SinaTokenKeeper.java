/*
 * Stores the Sina uid and access token in the private preferences file sina_token, and reads the
 * uid back. Each value is committed on its own, and readAccountId returns an empty string when
 * nothing was kept.
 */
package com.fl.gamehelper.ui.third.sina;

import android.content.Context;

import com.fl_standard.kit.preferences.PreferencesUtil;

/** Keeps the Sina account id and access token of the last Sina sign-in. */
public class SinaTokenKeeper {
	private static final String PREFERENCES_NAME = "sina_token";

	public static void keepAccessToken(Context context, String uid,
			String accessToken) {
		PreferencesUtil pref = new PreferencesUtil(context, PREFERENCES_NAME);
		pref.putString("uid", uid);
		pref.putString("access_token", accessToken);
	}

	public static String readAccountId(Context context) {
		return new PreferencesUtil(context, PREFERENCES_NAME).getString("uid");
	}
}
