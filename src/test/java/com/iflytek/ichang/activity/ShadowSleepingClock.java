/*
 * Replaces SystemClock.sleep for any test class that lists it in its @Config shadows, as
 * WorksDetailsActivityTest does.
 */
package com.iflytek.ichang.activity;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * On a device SystemClock.sleep holds its thread; Robolectric's only moves the fake clock on, so a thread
 * that sleeps in a loop (the lyrics' redraws, the loading dialog's messages) spins and floods the main looper.
 * This one holds the thread for the time, then moves the clock on as before.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An early wake-up keeps the thread's interrupt flag set for its caller, and the fake
			// clock below is still moved on by the full amount.
			Thread.currentThread().interrupt();
		}
		ShadowPausedSystemClock.sleep(millis);
	}
}
