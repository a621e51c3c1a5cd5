package com.iflytek.ichang.activity.studio;

/**
 * Offers to skip the intro when it is long enough to be worth skipping.
 */
final class AutoCutRunnable implements Runnable {
	final PlayerEventListener outer;

	AutoCutRunnable(PlayerEventListener listener) {
		this.outer = listener;
	}

	@Override
	public final void run() {
		// The first line must start after the threshold, and at least 1000 ms must remain in the
		// song after it.
		if (this.outer.activity.firstLineTime > this.outer.activity.skipThresholdMs && this.outer.activity.durationMs > this.outer.activity.firstLineTime + 1000) {
			SongRecordActivity.showIntroSkipPanel(this.outer.activity, true);
		}
	}
}
