/*
 * Main-thread copy of PlayerEventListener's label and progress refresh, posted when a position
 * callback arrives on another thread.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.StringUtils;

final class ProgressUpdateRunnable implements Runnable {
	final PlayerEventListener listener;
	/**
	 * Relative position captured when the runnable was posted; the bar itself uses whatever
	 * playPosition holds when the runnable runs.
	 */
	final long position;

	ProgressUpdateRunnable(PlayerEventListener listener, long position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void run() {
		int progress;
		this.listener.activity.topText.setText("录制" + StringUtils.formatDuration(this.position));
		this.listener.activity.bottomText.setText(this.listener.activity.pendingUrl);
		// The bar runs from 0 to 500, as on the main thread; for example, position 30000 of 60000
		// ms gives 250. A zero-length crop uses the full duration.
		if (this.listener.activity.startTime == -1 || this.listener.activity.endTime - this.listener.activity.startTime == 0) {
			if (this.listener.activity.durationMs != 0) {
				progress = (int) ((this.listener.activity.playPosition * 500) / this.listener.activity.durationMs);
				this.listener.activity.loadingBar.setProgress(progress);
			}
		} else {
			// For a crop, start 30000, end 90000 and playPosition 45000 give (15000 * 500) / 60000
			// = 125.
			progress = (int) (((this.listener.activity.playPosition - ((long) this.listener.activity.startTime)) * 500) / ((long) (this.listener.activity.endTime - this.listener.activity.startTime)));
			this.listener.activity.loadingBar.setProgress(progress);
		}
	}
}
