/*
 * Turns a string into its MD5 hex digest; a missing algorithm or encoding becomes an
 * IllegalStateException.
 */
package com.fl.gamehelper.protocol.charge.base;

import java.security.MessageDigest;

public class MD5 {

	/** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex characters. */
	public static String getMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte print as exactly two digits, so -1 prints as
				// ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
