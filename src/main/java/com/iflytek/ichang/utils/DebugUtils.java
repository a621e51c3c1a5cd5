/*
 * Guards decoding paths by failing fast when a debugger is attached to the process.
 */
package com.iflytek.ichang.utils;

import android.os.Debug;

/**
 * Refuses to decode protected content while a debugger is attached.
 */
public final class DebugUtils {

	/**
	 * Throws rather than returning a flag, so a caller's decode stops unless it catches
	 * IllegalStateException.
	 */
	public static void check() {
		if (Debug.isDebuggerConnected()) {
			throw new IllegalStateException("debugger attached");
		}
	}
}
