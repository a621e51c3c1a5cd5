/*
 * Restarts recording from the beginning. The background step resets the lyrics view to time 0 and
 * creates or restarts the recorder; onPostExecute then resets the score state and the re-record
 * button.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class ResetRecordTask extends IChangAsyncTask {
	final SongRecordActivity activity;

	ResetRecordTask(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.activity.lyricsView.reset();
		this.activity.lyricsView.setFollowPlayback(false);
		this.activity.lyricsView.seekToTime(0L);
		// With no recorder yet, one is built; otherwise a full song restarts, or a crop restarts
		// between startTime and endTime.
		if (this.activity.recorder == null) {
			this.activity.initRecorder();
		} else if (this.activity.startTime == -1 || this.activity.endTime == -1) {
			this.activity.recorder.restart();
		} else {
			this.activity.recorder.restartAt(this.activity.startTime, this.activity.endTime);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.activity.rerecordButton.setClickable(false);
		this.activity.timerHandler.removeMessages(5);
		// Any pending message 5 is removed before a new one is sent with a 3000 ms delay, so
		// repeated resets leave only the latest.
		this.activity.timerHandler.sendEmptyMessageDelayed(5, 3000);
		this.activity.totalScore = 0;
		SongRecordActivity.resetScoreSize(this.activity);
		this.activity.tipText.setText("");
	}
}
