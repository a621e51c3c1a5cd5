package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

/**
 * Moves the recorder either to the end of the song or past the intro.
 */
final class ToggleRecordTask extends IChangAsyncTask {
	final boolean playToEnd;
	final RecordButtonClickListener outer;

	ToggleRecordTask(RecordButtonClickListener listener, boolean playToEnd) {
		this.outer = listener;
		this.playToEnd = playToEnd;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		if (this.playToEnd) {
			this.outer.activity.recorder.seekAndStop(this.outer.activity.durationMs);
		} else if (this.outer.activity.recorder != null && this.outer.activity.firstLineTime > 5000) {
			this.outer.activity.recorder.seekTo(this.outer.activity.firstLineTime);
		}
		return null;
	}
}
