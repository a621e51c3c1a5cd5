/*
 * Lets the user seek the tune-screen playback. The seeking flag blocks player progress updates
 * while the bar is dragged. On release the player and the bar both jump to the snapped position,
 * for example 12345 becomes 12000.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

final class CappellaTuneProgressListener implements SeekBar.OnSeekBarChangeListener {

	final CappellaTuneActivity activity;
	
	CappellaTuneProgressListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.activity.seeking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// snap the seek position to whole seconds
		int progress = (seekBar.getProgress() / 1000) * 1000;
		// After an error or completion the player is null, so only the bar moves.
		if (this.activity.player != null) {
			this.activity.player.seek(progress);
		}
		seekBar.setProgress(progress);
		this.activity.seeking = false;
	}
}
