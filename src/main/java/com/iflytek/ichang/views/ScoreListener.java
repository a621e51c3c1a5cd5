/*
 * Receives sentence scores, adds them to the panel's sum and count, and sends message 2 so
 * PanelHandler shows the score.
 */
package com.iflytek.ichang.views;

import android.os.Message;

import com.iflytek.ichang.karaoke.ScoreCallback;

final class ScoreListener implements ScoreCallback
{
	final RecordingPanel panel;
		
	ScoreListener(RecordingPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onScore(float score)
	{
		Message msg = Message.obtain();
		msg.what = 2;
		// The cast truncates, so 85.7 shows as 85; the int sum also truncates after each addition.
		msg.arg1 = (int)score;
		panel.scoreSum += score;
		panel.scoreCount++;
		panel.handler.sendMessage(msg);
	}
}
