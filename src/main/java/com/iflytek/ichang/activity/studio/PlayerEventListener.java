/*
 * Receives the recording session's callbacks and drives the recording screen from them. onPosition
 * stores the raw position, limits label and progress-bar refreshes to about one per 300 ms, and
 * signals the timer handler. onStarted turns on lyric following and may schedule AutoCutRunnable.
 * onStop ends the take by merging a crop, denoising the temp WAV and opening the next screen. When
 * a crop is active, positions are shifted by startTime before being compared with durationMs.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.ichang.recorder.Denoiser;
import com.iflytek.ichang.karaoke.SessionCallback;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.CachePaths;
import android.view.View;

final class PlayerEventListener implements SessionCallback {
	final SongRecordActivity activity;
	/**
	 * Wall-clock time of the last UI refresh, used to limit how often onPosition refreshes.
	 */
	private long lastUpdateTime;

	PlayerEventListener(SongRecordActivity activity) {
		this.activity = activity;
		this.lastUpdateTime = 0;
	}

	@Override
	public final void onPosition(long position) {
		// The raw position is stored before the crop offset is taken off; scoring and the progress
		// bar read it from here.
		this.activity.playPosition = position;
		if (this.activity.startTime != -1) {
			// For example, crop start 30000 and raw position 45000 give a relative position of
			// 15000.
			position -= (long) this.activity.startTime;
		}
		// Refreshes at most every 300 ms, but always at or past the end so the final value is
		// shown.
		if (System.currentTimeMillis() - this.lastUpdateTime >= 300 || position >= this.activity.durationMs) {
			// pendingUrl holds the total-length text and is formatted once: durationMs for a full
			// song, or endTime minus startTime for a crop, such as 30000 to 90000 giving 60000.
			if (TextUtils.isEmpty(this.activity.pendingUrl) && this.activity.durationMs > 0) {
				if (this.activity.startTime == -1 || this.activity.endTime == -1) {
					this.activity.pendingUrl = StringUtils.formatDuration(this.activity.durationMs);
				} else {
					this.activity.pendingUrl = StringUtils.formatDuration(this.activity.endTime - this.activity.startTime);
				}
			}
			this.activity.timerHandler.sendEmptyMessage(1);
			this.lastUpdateTime = System.currentTimeMillis();
			// Views are touched directly only on the main thread; other threads post the same
			// update as a ProgressUpdateRunnable carrying the relative position.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				int progress;
				this.activity.topText.setText("录制" + StringUtils.formatDuration(position));
				this.activity.bottomText.setText(this.activity.pendingUrl);
				if (this.activity.startTime == -1 || this.activity.endTime - this.activity.startTime == 0) {
					if (this.activity.durationMs != 0) {
						progress = (int) ((this.activity.playPosition * 500) / this.activity.durationMs);
						this.activity.loadingBar.setProgress(progress);
					}
				} else {
					// Crop progress is relative: start 30000, end 90000 and raw 60000 give (30000
					// * 500) / 60000 = 250.
					progress = (int) (((this.activity.playPosition - ((long) this.activity.startTime)) * 500) / ((long) (this.activity.endTime - this.activity.startTime)));
					this.activity.loadingBar.setProgress(progress);
				}
			} else {
				this.activity.topText.post(new ProgressUpdateRunnable(this, position));
			}
		}
		// Message 4 is sent on every callback at or past the end, regardless of the 300 ms limit.
		if (position >= this.activity.durationMs) {
			this.activity.timerHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public final void onPrepared() {
		SongRecordActivity.onRecorderPrepared(this.activity, this.activity.recorder);
	}

	@Override
	public final void onStarted() {
		this.activity.lyricsView.setFollowPlayback(true);
		// The lyrics controller starts only when the recorder has a scoring engine.
		if (this.activity.recorder.getScoringEngine() != null) {
			this.activity.lyricsView.getLyricsController().start();
		}
		// The auto-cut check is scheduled 300 ms later only when there are lyric lines, loading is
		// done, the skip panel is hidden and no crop start is set.
		if (EmptyUtils.isNotEmpty(this.activity.recorder.getScoringEngine() == null ? null : this.activity.recorder.getScoringEngine().getLyricLines())
				&& this.activity.isLoaded && this.activity.skipPanel.getVisibility() == View.GONE) {
			if (this.activity.startTime == -1) {
				this.activity.skipPanel.postDelayed(new AutoCutRunnable(this), 300);
			}
		}
	}

	@Override
	public final void onError(int status) {
		// Status handling runs on the UI thread because it shows toasts and may finish the
		// activity.
		this.activity.runOnUiThread(new PlayerStatusRunnable(this, status));
	}

	@Override
	public final void onStop() {
		this.activity.lyricsView.getLyricsController().stop();
		// A crop take is merged before the temp WAV is denoised; pending message 4, such as the
		// one onStopped delays, is then removed before the next screen opens.
		if (this.activity.isCropSing) {
			SongRecordActivity.mergeCropRecording(this.activity);
		}
		new Denoiser().denoise(CachePaths.recordTempDir + "recorder.wav");
		this.activity.timerHandler.removeMessages(4);
		this.activity.dismissDialog();
		SongRecordActivity.openTuneOrResult(this.activity);
	}

	@Override
	public final void onStopped() {
		// Message 4 waits 1000 ms, and onStop removes it if onStop runs first.
		this.activity.timerHandler.sendEmptyMessageDelayed(4, 1000);
	}

	@Override
	public final void onSeek(int pos) {
		// Seeks to 4500 ms or later reset the elapsed label to zero.
		if (pos >= 4500) {
			this.activity.topText.setText("录制" + StringUtils.formatDuration(0L));
			this.activity.bottomText.setText(this.activity.pendingUrl);
		}
		// With a crop, the countdown end is relative to the crop start; for example, 30000 - 25000
		// = 5000.
		if (this.activity.startTime != -1) {
			this.activity.lyricsView.setCountdownEnd(this.activity.startTime - pos);
		} else {
			this.activity.lyricsView.setCountdownEnd(pos);
		}
	}
}
