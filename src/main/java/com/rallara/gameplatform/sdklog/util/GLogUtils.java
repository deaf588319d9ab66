/*
 * Static wrappers that pass tag and message straight to android.util.Log at debug, info and error
 * level.
 */
package com.rallara.gameplatform.sdklog.util;

import android.util.Log;

public class GLogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
