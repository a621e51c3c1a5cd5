/*
 * Player listener that drives SimplePlayActivity's controls. It starts playback and the lyrics
 * once the MP3 is prepared, moves the progress bar as playback advances, and returns the controls
 * to idle on error or at the end.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;
import com.iflytek.ichang.utils.CommonUtils;

final class SimplePlayListener implements PlayerListener {
	final SimplePlayActivity activity;
	
	SimplePlayListener(SimplePlayActivity simplePlayActivity) {
		this.activity = simplePlayActivity;
	}
	@Override
	public final void onPrepared(Mp3Player mediaPlayer) {
		// A prepare that completes while the activity is finishing is ignored, so playback and the
		// lyrics do not start.
		if (!activity.isFinishing()) {
			mediaPlayer.play();
			activity.lyricsView.reset();
			activity.lyricsView.getLyricsController().start();
			activity.progressBar.setProgress(0);
			activity.progressBar.setMax(mediaPlayer.getDuration());
			// The total time label is a slash followed by the formatted duration.
			activity.totalTimeView.setText("/" + CommonUtils.formatDuration(mediaPlayer.getDuration()));
		}
	}
	@Override
	public final void onError(String errorMessage) {
		// Error resets the controls to idle and stops the lyrics at once.
		activity.releasePlayer();
		activity.updatePlayIcon(false);
		activity.progressBar.setProgress(0);
		activity.progressBar.setMax(0);
	}
	@Override
	public final void onEnd() {
		// Releases the player and zeroes the progress bar and its max before the delayed lyrics
		// stop is posted.
		activity.releasePlayer();
		activity.updatePlayIcon(false);
		activity.progressBar.setProgress(0);
		activity.progressBar.setMax(0);
		// The lyrics keep scrolling 200 ms after the end and are then stopped by ResetPlayerTask.
		activity.lyricsView.postDelayed(new ResetPlayerTask(this), 200);
	}
	@Override
	public final void onProgress(int position) {
		// Progress updates are dropped while pendingStart is set.
		if (!activity.pendingStart)
		activity.progressBar.setProgress(position);
	}
	@Override
	public final void onBuffering(int progress) {
	}
}
