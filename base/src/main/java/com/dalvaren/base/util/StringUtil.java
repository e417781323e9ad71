package com.dalvaren.base.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * One-way digest of the password with the given MessageDigest algorithm (e.g. "SHA"), as
	 * lowercase hex.
	 */
	public static String encodePassword(String password, String algorithm) {
		try {
			// UTF-8 bytes keep the digest independent of the platform encoding.
			byte[] digest = MessageDigest.getInstance(algorithm).digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Each byte gives two hex digits, e.g. 0x0a becomes "0a", so a 20-byte digest
				// gives 40 characters.
				hex.append(String.format("%02x", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
