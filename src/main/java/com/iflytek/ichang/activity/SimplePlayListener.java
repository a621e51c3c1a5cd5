package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;
import com.iflytek.ichang.utils.CommonUtils;

/**
 * Bridges player callbacks to SimplePlayActivity; all UI updates go through the activity's views.
 */
final class SimplePlayListener implements PlayerListener {
	final SimplePlayActivity activity;
	
	SimplePlayListener(SimplePlayActivity simplePlayActivity) {
		this.activity = simplePlayActivity;
	}
	@Override
	public final void onPrepared(Mp3Player mediaPlayer) {
		// A prepare can complete after the user leaves, so playback only starts while the activity
		// is still alive.
		if (!activity.isFinishing()) {
			mediaPlayer.start();
			activity.discView.reset();
			activity.discView.getRotator().start();
			activity.progressBar.setProgress(0);
			// The progress bar max is set to the duration, so onProgress positions must use the
			// same unit as getDuration.
			activity.progressBar.setMax(mediaPlayer.getDuration());
			activity.durationText.setText("/" + CommonUtils.formatDuration(mediaPlayer.getDuration()));
		}
	}
	@Override
	public final void onError(String errorMessage) {
		// Error resets the controls to idle and stops the disc at once.
		activity.stopProgressUpdate();
		activity.playStateView.reset();
		activity.resetPlayViews();
		activity.progressBar.setProgress(0);
		activity.progressBar.setMax(0);
		activity.discView.getRotator().stop();
	}
	@Override
	public final void onEnd() {
		activity.stopProgressUpdate();
		activity.playStateView.reset();
		activity.resetPlayViews();
		activity.progressBar.setProgress(0);
		activity.progressBar.setMax(0);
		// The disc keeps spinning 200 ms after the end and is then stopped by ResetPlayerTask.
		activity.discView.postDelayed(new ResetPlayerTask(this), 200);
	}
	@Override
	public final void onProgress(int position) {
		// While the user drags the seek bar, player updates are ignored so they don't fight the
		// thumb.
		if (!activity.isSeeking)
		activity.progressBar.setProgress(position);
	}
	@Override
	public final void onBuffering(int progress) {
	}
}
