/*
 * Thin wrapper over one SharedPreferences file, opened once when the object is built. Reads fall
 * back to an empty string for strings and to 0 for longs when the key is missing. Each put opens
 * its own editor and commits synchronously, so the value has been written when the call returns.
 */
package com.fl_standard.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file of the given name, in the application's private storage.
 */
public class PreferencesUtil {

	private SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}
}
