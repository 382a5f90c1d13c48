/*
 * Hashes text to a SHA-256 hex digest; registration and user password code use it to store and
 * compare passwords.
 */
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class EncryptUtil {
	/**
	 * SHA-256加密，返回小写十六进制
	 */
	public static String encryptSha256(String text) {
		try {
			// Encodes the text as UTF-8 first so the digest does not depend on the platform
			// charset, and a null text throws NullPointerException. The 32-byte digest becomes 64
			// lowercase hex characters.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(digest);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support SHA-256, so this only turns the checked exception
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
