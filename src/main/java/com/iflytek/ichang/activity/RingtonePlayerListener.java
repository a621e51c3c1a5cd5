/*
 * Does for AudioPlayer what RingtoneMp3PlayerListener does for Mp3Player, except that onPrepared
 * never calls play. The player passed to the constructor is the one attached to the lyrics
 * controller.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.audio.AudioPlayer;
import com.iflytek.ichang.player.audio.PlaybackListener;

final class RingtonePlayerListener implements PlaybackListener
{
	final RingtoneEditActivity activity;
	final AudioPlayer player;

	RingtonePlayerListener(RingtoneEditActivity activity, AudioPlayer player)
	{
		this.activity = activity;
		this.player = player;
	}

	@Override
	public final void onCompletion()
	{
		// Completion and errors both release playback and empty the seek bar, setting max to 0
		// after progress.
		activity.release();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);

	}

	@Override
	public final void onProgress(long progress)
	{
		activity.seekBar.setProgress((int) progress);

	}

	@Override
	public final void onPrepared()
	{
		activity.seekBar.setMax((int) (activity.durationMs + activity.worksInfo.singStart));
		activity.seekBar.setProgress(0);
		// endPositionMs marks where the chosen clip stops: positionMs plus clipLengthMs.
		activity.endPositionMs = (activity.positionMs + activity.clipLengthMs);
		activity.setTotalTimeText((int) (activity.durationMs + this.activity.worksInfo.singStart));
		activity.isPlaying = true;
		activity.updatePlayButton();
		if (activity.positionMs > 0)
			activity.seekTo(activity.positionMs);
		activity.loadingDialog.dismiss();
		this.activity.lyricsView.getController().reset();
		this.activity.lyricsView.getController().setPlayer(player);
		this.activity.lyricsView.getController().start();
	}

	@Override
	public final void onError()
	{
		activity.release();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);

	}

}
