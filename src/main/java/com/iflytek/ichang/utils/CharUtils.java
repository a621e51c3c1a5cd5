/*
 * Tells characters that count twice toward a length apart from those that count once.
 */
package com.iflytek.ichang.utils;

/**
 * Character checks for length counting.
 */
public final class CharUtils {
	/** A character outside Latin-1 (e.g. Chinese) takes two bytes and counts twice. */
	public static boolean isDoubleByte(char c) {
		// 0xFF is the last Latin-1 code point, so 'é' (0xE9) counts once and any CJK character
		// counts twice.
		return c > 0xFF;
	}
}
