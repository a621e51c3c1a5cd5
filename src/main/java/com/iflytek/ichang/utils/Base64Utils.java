/*
 * Wraps the Android Base64 helper. Encoding gives one line without breaks, and decoding also
 * accepts input that contains line breaks.
 */
package com.iflytek.ichang.utils;

import android.util.Base64;

/**
 * Base64 编解码（接口请求参数与返回内容、歌词文件）
 */
public final class Base64Utils {

	private Base64Utils() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
