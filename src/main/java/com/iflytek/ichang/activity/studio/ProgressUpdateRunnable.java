package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.StringUtils;

/**
 * Off-main-thread variant of the progress update in PlayerEventListener, run on the UI thread.
 */
final class ProgressUpdateRunnable implements Runnable {
	final PlayerEventListener outer;
	final long position;

	ProgressUpdateRunnable(PlayerEventListener listener, long position) {
		this.outer = listener;
		this.position = position;
	}

	@Override
	public final void run() {
		int progress;
		this.outer.activity.topText.setText("录制" + StringUtils.formatDuration(this.position));
		this.outer.activity.bottomText.setText(this.outer.activity.pendingUrl);
		// Here the bar runs from 0 to 100 rather than 0 to 500; for example, position 30000 of
		// 60000 ms gives 50. A zero-length crop uses the full duration.
		if (this.outer.activity.startTime == -1 || this.outer.activity.endTime - this.outer.activity.startTime == 0) {
			if (this.outer.activity.durationMs != 0) {
				progress = (int) ((this.outer.activity.playPosition * 100) / this.outer.activity.durationMs);
				this.outer.activity.loadingBar.setProgress(progress);
			}
		} else {
			progress = (int) (((this.outer.activity.playPosition - ((long) this.outer.activity.startTime)) * 100) / ((long) (this.outer.activity.endTime - this.outer.activity.startTime)));
			this.outer.activity.loadingBar.setProgress(progress);
		}
	}
}
