/*
 * Receives karaoke session events for RecordingPanel. It stores timing data on the panel and
 * drives its UI through panel.handler: position ticks become message 1, and errors post an
 * ErrorTask. When recording starts it posts HideImageTask, and on stop it passes position,
 * duration and score totals to MvRecordActivity.
 */
package com.iflytek.ichang.views;

import android.os.Message;

import com.iflytek.challenge.player.AudioTrackWrapper;
import com.iflytek.ichang.activity.studio.MvRecordActivity;
import com.iflytek.ichang.karaoke.SessionCallback;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class RecordingEventListener implements SessionCallback
{
	final RecordingPanel panel;
		
	RecordingEventListener(RecordingPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onPrepared()
	{
		// The mixer may be absent, in which case there are no lyrics and startOffset keeps its
		// value.
		List<Sentence> lyrics = (panel.controller.getMixer() == null ? null : panel.controller.getMixer().getLyricLines());
		panel.totalDuration = panel.controller.getPlayer().getDuration();
		panel.durationText = StringUtils.formatDuration(panel.totalDuration);
		if (lyrics != null && lyrics != null && lyrics.size() > 0
			&& lyrics.get(0).getToneCount() > 0)
		{
			// startOffset becomes the begin time of the first tone of the first lyric line;
			// without tones it stays -1.
			panel.startOffset = lyrics.get(0).getTone(0).getBegin();
		}
		// Channel 2 is the channel onClick selects when turning accompaniment on, so a saved "on"
		// choice is applied here.
		if (panel.accompanyButton.isSelected())
		{
			AudioTrackWrapper w = AudioTrackWrapper.getInstatce();
			if (w != null)
			{
				w.setChannel(2);
			}
		}
	}

	@Override
	public final void onStarted()
	{
		panel.hintImage.post(new HideImageTask(this));
	}

	@Override
	public final void onStopped()
	{
	}

	@Override
	public final void onSeek(int position)
	{
	}

	@Override
	public final void onPosition(long position)
	{
		// The message carries no data; PanelHandler reads currentPosition from the panel when it
		// runs.
		panel.currentPosition = position;
		Message msg = panel.handler.obtainMessage();
		msg.what = 1;
		panel.handler.sendMessage(msg);
	}

	@Override
	public final void onError(int errorCode)
	{
		/**
		 * 0-加载歌曲异常 
		 * 1-录制权限异常 
		 * 2-加载歌曲异常
		 * */
		panel.handler.post(new ErrorTask(this, errorCode));
	}

	@Override
	public final void onStop()
	{
		// Only an MvRecordActivity host moves on to tuning; any other context ignores the stop.
		if(panel.context instanceof MvRecordActivity){
			((MvRecordActivity)panel.context).gotoRecordTune(panel.currentPosition, panel.totalDuration, panel.scoreSum, panel.scoreCount);
		}
	}
}
