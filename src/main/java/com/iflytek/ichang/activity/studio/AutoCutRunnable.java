/*
 * Delayed check, posted from PlayerEventListener.onStarted, that opens the intro-skip panel when
 * the song's intro is long enough.
 */
package com.iflytek.ichang.activity.studio;

final class AutoCutRunnable implements Runnable {
	final PlayerEventListener listener;

	AutoCutRunnable(PlayerEventListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Both tests must pass: for example, firstLineTime 20000 needs skipThresholdMs under 20000
		// and durationMs over 21000.
		if (this.listener.activity.firstLineTime > this.listener.activity.skipThresholdMs && this.listener.activity.durationMs > this.listener.activity.firstLineTime + 1000) {
			SongRecordActivity.showIntroSkipPanel(this.listener.activity, true);
		}
	}
}
