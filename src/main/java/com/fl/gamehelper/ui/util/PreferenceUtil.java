/*
 * Maps each username to a password in the private preferences file flsdk_passwords. savePwd
 * overwrites any earlier entry for that name, and getPwd returns an empty string for a name never
 * saved.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;

import com.fl_standard.kit.preferences.PreferencesUtil;

/** The password each account last logged in with, for the auto login. */
public class PreferenceUtil {
	private static final String PASSWORDS = "flsdk_passwords";

	public static String getPwd(Context context, String username) {
		return new PreferencesUtil(context, PASSWORDS).getString(username);
	}

	public static void savePwd(Context context, String username, String password) {
		new PreferencesUtil(context, PASSWORDS).putString(username, password);
	}
}
