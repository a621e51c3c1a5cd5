/*
 * Receives recognized text as a single string.
 */
package com.iflytek.ichang.utils;

public interface ResultCallback {
	void onTextResult(String text);
}
