/*
 * Player callbacks that keep the lyrics clip screen's seek bar in step with the mp3 player. End
 * and error both release the player and reset the bar to zero.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;
import com.iflytek.ttk.chang.R;

final class LyricsPlayerListener implements PlayerListener {
	final LyricsClipActivity activity;

	LyricsPlayerListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBuffering(int bufferPercent) {

	}

	@Override
	public final void onEnd() {
		activity.releasePlayer();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);
	}

	@Override
	public final void onError(String msg) {
		activity.releasePlayer();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);
	}

	@Override
	public final void onPrepared(Mp3Player mp3Player) {
		activity.playButton.setBackgroundResource(R.drawable.ring_stop_selector);
		// The bar spans the whole work, not just the clip, so progress values from onProgress map
		// directly onto it.
		activity.seekBar.setMax(activity.worksTimeMs);
		activity.seekBar.setProgress(0);
		// The clip end is derived from the start, e.g. a startPosition of 30000 plus a clipLength
		// of 15000 gives an endPosition of 45000.
		activity.endPosition = (activity.startPosition + activity.clipLength);
		activity.updateTotalTime(activity.worksTimeMs);
		mp3Player.play();
		activity.markFirstPlay();
		activity.updatePlayButton();
	}

	@Override
	public final void onProgress(int time) {
		activity.seekBar.setProgress(time);
	}
}
