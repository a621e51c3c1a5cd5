/*
 * Encrypts and decrypts byte arrays with single DES in ECB mode with PKCS5 padding, building the
 * key from the raw bytes on every call. The two methods mirror each other, so desDecrypt with the
 * same key restores what desEncrypt produced. Every JCA failure is passed to the caller as a
 * checked exception.
 */
package com.cmcc.aoe.model2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher
{
	public static byte[] desEncrypt(byte[] plainText, byte[] bypassKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if fewer are
        // supplied; any further bytes are ignored.
        DESKeySpec dks = new DESKeySpec(bypassKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // ECB uses no IV, so the same key and plaintext always give the same ciphertext. Padding
        // always adds 1 to 8 bytes: 5 bytes become 8, and 8 bytes become 16.
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        byte data[] = plainText;
        byte encryptedData[] = cipher.doFinal(data);
        return encryptedData;
    }

	public static byte[] desDecrypt(byte[] encryptionText, byte[] bypassKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(bypassKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        // Input whose length is not a multiple of 8 raises IllegalBlockSizeException, and a wrong
        // key or damaged data usually surfaces as BadPaddingException.
        return cipher.doFinal(encryptionText);
    }

}
