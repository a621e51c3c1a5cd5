/*
 * Passes recording-session callbacks from the recorder to CappellaActivity. On each position
 * callback it copies the position into songTotalTime and refreshes the time label, count label and
 * progress bar at most every 300 ms. Off the main thread, the refresh is posted through the
 * activity handler. From a position of 300000 onward it sends handler message 2. Stopping denoises
 * the temporary recorder.wav, finishes the recording and sends message 4, and errors are handed to
 * CappellaRecordResultRunnable on the UI thread.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.ichang.recorder.Denoiser;
import com.iflytek.ichang.karaoke.SessionCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.CachePaths;

final class CappellaRecordListener implements SessionCallback {

	private long lastUpdateTime;
	
	final CappellaActivity activity;
	
	CappellaRecordListener(final CappellaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onSeek(int position) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onPosition(long position) {
		activity.songTotalTime = position;
		// The position clause forces a refresh at the cap even when less than 300 ms has passed
		// since the last one.
		if (System.currentTimeMillis() - this.lastUpdateTime >= 300 || position >= 300000L) {
			this.lastUpdateTime = System.currentTimeMillis();
			if (TextUtils.isEmpty(activity.sourceTag)) {
				// An empty sourceTag falls back to the formatted cap value, which countView then
				// shows.
				activity.sourceTag = StringUtils.formatDuration(300000L);
			}
			if (Looper.myLooper() == Looper.getMainLooper()) {
				activity.timeView.setText("录制" + StringUtils.formatDuration(activity.songTotalTime));
				activity.countView.setText(activity.sourceTag);
				// Scales the position onto 0..500, for example 150000 gives 150000 * 500 / 300000
				// = 250.
				activity.progressBar.setProgress(((int) activity.songTotalTime) * 500 / 300000);
			} else {
				activity.handler.post(new CappellaRecordTickRunnable(this));
			}
		}
		// This fires on every callback at or past the cap, not just once.
		if (position >= 300000L) {
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(int error) {
		activity.runOnUiThread(new CappellaRecordResultRunnable(this, error));
	}

	@Override
	public void onStop() {
		new Denoiser().denoise(CachePaths.recordTempDir + "recorder.wav");
		// Drops any queued message 2, including the delayed one from onStopped, before the
		// recording is finished.
		activity.handler.removeMessages(2);
		activity.finishRecording();
		activity.handler.sendEmptyMessage(4);
	}

	@Override
	public void onStopped() {
		if (!activity.isFinishing()) {
			// Message 2 is only queued, one second later, while the activity is not finishing.
			activity.handler.sendEmptyMessageDelayed(2, 1000);
		}
	}
}
