/*
 * Does the same UI refresh as the main-thread branch of CappellaRecordListener.onPosition. It
 * reads the activity fields when it runs, not when it was posted, so it always shows the latest
 * values.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.StringUtils;

final class CappellaRecordTickRunnable implements Runnable {

	final CappellaRecordListener recordListener;
	
	CappellaRecordTickRunnable(final CappellaRecordListener recordListener) {
		this.recordListener = recordListener;
	}

	@Override
	public final void run() {
		this.recordListener.activity.timeView.setText("录制" + StringUtils.formatDuration(this.recordListener.activity.songTotalTime));
		this.recordListener.activity.countView.setText(this.recordListener.activity.sourceTag);
		// Same 0..500 scale, for example 300000 gives 500.
		this.recordListener.activity.progressBar.setProgress(((int) this.recordListener.activity.songTotalTime) * 500 / 300000);
	}
}
