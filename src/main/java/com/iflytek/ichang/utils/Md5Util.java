/*
 * Computes MD5 hex digests of strings and files with one MessageDigest created at class load. Both
 * public methods are static synchronized, so only one call at a time feeds and finishes the shared
 * digest, and digest() resets it for the next call. The output is 32 lowercase hex characters.
 */
package com.iflytek.ichang.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private final static String TAG = Md5Util.class.getSimpleName();
    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * A single shared digest, used only while holding the class lock.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(TAG, Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
            e.printStackTrace();
        }
    }

    public static synchronized String md5ofString(String s) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        byte[] bytes = s.getBytes();
        digest.update(bytes);
        byte[] md = digest.digest();
        return toHexString(md);
    }

    public static synchronized String md5ofFile(File f) throws IOException {
        InputStream fis;
        fis = new FileInputStream(f);
        // Reads the file in 1 KB chunks, and the stream is closed in finally even when reading
        // throws.
        byte[] buffer = new byte[1024];
        int numRead = 0;
        try {
            // The loop ends when read returns -1 at the end of the stream.
            while ((numRead = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
        } finally {
            fis.close();
        }

        byte[] md = digest.digest();
        return toHexString(md);
    }

    private static String toHexString(byte[] b) {
        int size = 0 + b.length;
        StringBuffer buf = new StringBuffer(b.length * 2);
        for (int n = 0; n < size; n++) {
            byte ch = b[n];
            // Splits each byte into its high and low nibbles. Masking with 0xf0 before the shift
            // drops sign-extended bits, so byte 0xA3 (-93) gives 'a' and then '3'.
            char c0 = hexDigits[(ch & 0xf0) >> 4];
            char c1 = hexDigits[ch & 0xf];
            buf.append(c0);
            buf.append(c1);
        }
        return buf.toString();
    }
}
