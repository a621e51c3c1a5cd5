/*
 * Computes lowercase hex MD5 digests: md5OfValues concatenates the string forms of its arguments,
 * and md5Hex hashes the UTF-8 bytes and hex-encodes the result.
 */
package com.iflytek.ichang.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5计算器.
 */
public final class Md5Utils {
    /**
     * 计算给定字符串签名.
     *
     * @param text 待计算字符串
     * @param charset 字符串编码
     * @return MD5字符串表示(小写), 出错时为空字符串
     */
    private static String md5Hex(String text, String charset) {
        String md5Str = "";
        try {
            byte[] bytes = text.getBytes(charset);
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();

            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask turns the signed byte into 0..255, and values below 16 get a leading
                // zero so each byte yields two hex digits (0x0A gives "0a"), which makes 32
                // characters in all.
                int val = messageDigest[i] & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            md5Str = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // On either exception, the empty string is returned instead of throwing.
        return md5Str;
    }

    /**
     * 将values值按序列拼接后计算签名.
     *
     * @param values
     *            需要计算签名的参数
     * @return 给定参数的签名.
     */
    public static String md5OfValues(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            // Values are joined with no separator, so ("ab", "c") and ("a", "bc") give the same
            // digest, and a null element appends "null".
            builder.append(value);
        }

        return md5Hex(builder.toString(), "UTF-8");
    }
}
