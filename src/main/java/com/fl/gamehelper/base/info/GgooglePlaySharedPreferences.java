/*
 * Wraps the private googleplay_order preferences file. Each getInstance makes a new wrapper over
 * the same file, so all instances see the same data. getString gives an empty string for a missing
 * key, and clear empties the whole file with commit, which writes before returning.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.SharedPreferences;

/** A Google Play order that still waits for its acknowledgement. */
public class GgooglePlaySharedPreferences {
	private SharedPreferences mPreferences;

	private GgooglePlaySharedPreferences(Context context) {
		mPreferences = context.getSharedPreferences("googleplay_order",
				Context.MODE_PRIVATE);
	}

	public static GgooglePlaySharedPreferences getInstance(Context context) {
		return new GgooglePlaySharedPreferences(context);
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void clear() {
		mPreferences.edit().clear().commit();
	}
}
