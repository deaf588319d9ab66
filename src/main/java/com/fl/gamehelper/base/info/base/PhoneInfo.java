/*
 * Pads a one-character SDK level to two with a leading 0, and an empty string becomes "0".
 */
package com.fl.gamehelper.base.info.base;

public class PhoneInfo {

	/** The SDK level as two digits: "9" gives "09". */
	public static String getSdkStr(String sdk) {
		return sdk.length() < 2 ? "0" + sdk : sdk;
	}
}
