/*
 * Holds only the text of a failure passed to onError.
 */
package com.fl_standard.kit.protocolbase;

/** Why a call got no answer. */
public class ResponseErrorInfo {
	public String mErrorTips;
}
