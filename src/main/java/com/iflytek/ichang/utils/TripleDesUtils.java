/*
 * encrypt turns UTF-8 text into cipher bytes and decrypt reverses it. Both build a fresh Cipher
 * through cipher() on every call, so calls share no Cipher state.
 */
package com.iflytek.ichang.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密钥取 key 的 UTF-8 字节的前 24 字节
 */
public final class TripleDesUtils {
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private TripleDesUtils() {
	}

	public static byte[] encrypt(String key, String text) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
	}

	public static byte[] decrypt(String key, byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// DESedeKeySpec reads the first 24 key bytes. A key shorter than 24 UTF-8 bytes makes it
		// throw InvalidKeyException, which reaches the caller.
		SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// ECB mode takes no IV, so init needs only the mode and the key.
		cipher.init(mode, secretKey);
		return cipher;
	}
}
