/*
 * Decrypts data with single DES using the JCE providers.
 */
package com.iflytek.ichang.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) as the lyrics files are encoded with; the first 8 key bytes count.
 */
public final class DesUtils {

	/**
	 * DESKeySpec throws for a key shorter than 8 bytes. doFinal throws when the data length is not
	 * a multiple of 8 or the padding does not check out, for example under a wrong key.
	 */
	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return cipher.doFinal(data);
	}
}
