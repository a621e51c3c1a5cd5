/*
 * Background seek started by a skip-panel tap: playToEnd seeks to durationMs and stops, and
 * otherwise the recorder jumps to the first lyric line.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class ToggleRecordTask extends IChangAsyncTask {
	final boolean playToEnd;
	final RecordButtonClickListener listener;

	ToggleRecordTask(RecordButtonClickListener listener, boolean playToEnd) {
		this.listener = listener;
		this.playToEnd = playToEnd;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		if (this.playToEnd) {
			this.listener.activity.recorder.seekAndStop(this.listener.activity.durationMs);
		} else if (this.listener.activity.recorder != null && this.listener.activity.firstLineTime > 5000) {
			this.listener.activity.recorder.seekTo(this.listener.activity.firstLineTime);
		}
		return null;
	}
}
