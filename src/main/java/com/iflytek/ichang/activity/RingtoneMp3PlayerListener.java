/*
 * Connects Mp3Player events to the edit screen. On prepare it sizes the seek bar, sets the clip
 * end, seeks, plays and hands the player to the lyrics controller. Progress moves the seek bar,
 * and both end and error release playback and zero the bar.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;

final class RingtoneMp3PlayerListener implements PlayerListener
{
	RingtoneMp3PlayerListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	final RingtoneEditActivity activity;

	@Override
	public final void onBuffering(int bufferPercent)
	{

	}

	@Override
	public final void onEnd()
	{
		activity.release();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);
	}

	@Override
	public final void onError(String msg)
	{
		activity.release();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);
	}

	@Override
	public final void onPrepared(Mp3Player player)
	{
		// The maximum is durationMs plus singStart; for example, 200000 + 5000 gives 205000.
		activity.seekBar.setMax((int) (activity.durationMs
				+ activity.worksInfo.singStart));
		activity.seekBar.setProgress(0);
		// The clip ends clipLengthMs after positionMs, so 30000 + 20000 gives 50000.
		activity.endPositionMs = (activity.positionMs + activity.clipLengthMs);
		activity.setTotalTimeText((int) (activity.durationMs
				+ this.activity.worksInfo.singStart));
		activity.isPlaying = true;
		activity.updatePlayButton();
		// A start position of zero skips the seek.
		if (activity.positionMs > 0)
			activity.seekTo(activity.positionMs);
		activity.loadingDialog.dismiss();
		player.play();
		// The controller is reset before the new player is attached and started.
		this.activity.lyricsView.getController().reset();
		this.activity.lyricsView.getController().setPlayer(player);
		this.activity.lyricsView.getController().start();
	}

	@Override
	public final void onProgress(int time)
	{
		activity.seekBar.setProgress(time);
	}

}
