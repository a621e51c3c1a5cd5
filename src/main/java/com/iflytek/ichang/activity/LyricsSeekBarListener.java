package com.iflytek.ichang.activity;

import android.widget.SeekBar;

/**
 * Forwards seek-bar moves and tracks whether the user is dragging.
 */
final class LyricsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final LyricsClipActivity activity;

	LyricsSeekBarListener(LyricsClipActivity paramClipWorksActivity) {
		this.activity = paramClipWorksActivity;
	}

	@Override
	public final void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean) {
		// Called for both user drags and programmatic setProgress calls.
		this.activity.onTimeChanged(paramInt);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar paramSeekBar) {
		// Set while dragging so playback progress does not fight the user's touch.
		this.activity.isSeeking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar paramSeekBar) {
		this.activity.isSeeking = false;
	}
}
