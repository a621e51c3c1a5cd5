/*
 * Carries out a confirmed restart on the calling thread. It does the same score and button reset
 * as ResetRecordTask, moves the lyrics to the crop start and restarts the recorder.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class RestartDialogCallback implements DialogCallback {
	final RestartClickListener listener;

	RestartDialogCallback(RestartClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonindex, Object extra) {
		// Index 1 is confirm. Pending message 5 is removed and a new one is sent after 3000 ms, in
		// the same order ResetRecordTask uses.
		if (1 == buttonindex) {
			this.listener.activity.rerecordButton.setClickable(false);
			this.listener.activity.timerHandler.removeMessages(5);
			this.listener.activity.timerHandler.sendEmptyMessageDelayed(5, 3000);
			this.listener.activity.totalScore = 0;
			SongRecordActivity.resetScoreSize(this.listener.activity);
			this.listener.activity.tipText.setText("");
			if (this.listener.activity.startTime != -1) {
				this.listener.activity.lyricsView.seekToTime((long) this.listener.activity.startTime);
				this.listener.activity.lyricsView.seekToTime(this.listener.activity.startTime);
			}
			// The recorder is non-null here because RestartClickListener shows this dialog only
			// with a recorder. A crop needs both bounds; if either is -1, the whole song restarts.
			if (this.listener.activity.startTime == -1 || this.listener.activity.endTime == -1) {
				this.listener.activity.recorder.restart();
			} else {
				this.listener.activity.recorder.restartAt(this.listener.activity.startTime, this.listener.activity.endTime);
			}
		}
	}
}
