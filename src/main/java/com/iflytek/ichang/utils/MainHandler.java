/*
 * Posts and removes delayed tasks on the main thread through one shared Handler, so these calls
 * can be made from any thread.
 */
package com.iflytek.ichang.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class MainHandler {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void postToMainDelayed(long delayMillis, Runnable task) {
		handler.postDelayed(task, delayMillis);
	}

	public static void removeFromMain(Runnable task) {
		// Removes only pending posts of this same Runnable instance; a task that has already
		// started runs to the end.
		handler.removeCallbacks(task);
	}
}
