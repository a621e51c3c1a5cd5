/*
 * Runnable that calls the activity's updateScoreIcons when it runs, so a score icon refresh can be
 * posted to a thread or handler.
 */
package com.iflytek.ichang.activity.studio;

final class ActivityUpdateRunnable implements Runnable {
	final SongRecordActivity activity;

	ActivityUpdateRunnable(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.updateScoreIcons();
	}
}
