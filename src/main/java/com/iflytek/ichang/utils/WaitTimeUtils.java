/*
 * Returns the constant 2000 on every call and holds no other state.
 */
package com.iflytek.ichang.utils;

/**
 * How long a waiting screen stays up at least, so it does not just flash.
 */
public final class WaitTimeUtils {
	private static final int MIN_WAIT_TIME = 2000;

	public static int getMinWaitTime() {
		return MIN_WAIT_TIME;
	}
}
