/*
 * Adds each score to totalScore and scoreSize and forwards it to the timer handler as message 0.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Message;

import com.iflytek.ichang.karaoke.ScoreCallback;

final class VolumeListener implements ScoreCallback {
	final SongRecordActivity activity;

	VolumeListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScore(float score) {
		// Scores in the first 1000 ms after the crop start are dropped; without a crop, startTime
		// -1 makes this playPosition over 999.
		if (this.activity.playPosition - ((long) this.activity.startTime) > 1000) {
			Message msg = Message.obtain();
			msg.what = 0;
			// The float score is truncated to an int for both the message and the running total.
			msg.obj = Integer.valueOf((int) score);
			this.activity.totalScore = (int) (this.activity.totalScore + score);
			this.activity.scoreSize++;
			this.activity.timerHandler.sendMessage(msg);
		}
	}
}
