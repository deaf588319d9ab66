/*
 * Encrypts order bytes with AES or DESede, as chosen by the method called. The key string is read
 * at each call, so setKey affects later calls only. Any failure, such as a key whose UTF-8 length
 * fits neither cipher, becomes an IllegalStateException.
 */
package com.fl.gamehelper.protocol.charge.base;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals an order for the pay gateway: AES or DESede, ECB with PKCS5 padding, the key string's
 * bytes as the key (32 for AES, 24 for DESede).
 */
public class Encryption {
	private String mKey;

	public Encryption(String key, String iv) {
		mKey = key;
	}

	public void setKey(String key) {
		mKey = key;
	}

	public byte[] encryptAES(byte[] data, boolean base64) {
		return encrypt("AES", data, base64);
	}

	public byte[] encryptTripleDES(byte[] data, boolean base64) {
		return encrypt("DESede", data, base64);
	}

	/** With base64 the Base64 text's bytes, else the raw cipher text. */
	private byte[] encrypt(String algorithm, byte[] data, boolean base64) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
					mKey.getBytes("UTF-8"), algorithm));
			byte[] sealed = cipher.doFinal(data);
			// NO_WRAP keeps the Base64 text on one line, with no line breaks or trailing newline.
			return base64 ? Base64.encode(sealed, Base64.NO_WRAP) : sealed;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
