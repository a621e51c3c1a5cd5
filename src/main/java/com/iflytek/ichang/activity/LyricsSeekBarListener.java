/*
 * Forwards every seek-bar progress change to onTimeChanged, whether it comes from the user or from
 * the player. isSeeking is held true while the user drags the thumb.
 */
package com.iflytek.ichang.activity;

import android.widget.SeekBar;

final class LyricsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final LyricsClipActivity activity;

	LyricsSeekBarListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.activity.onTimeChanged(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.activity.isSeeking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		this.activity.isSeeking = false;
	}
}
