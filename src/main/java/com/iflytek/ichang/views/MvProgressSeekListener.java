/*
 * Connects MvPlayerView's seek bar to its player. Only the end of a drag acts: it seeks the player
 * and tells stateCallback the new position.
 */
package com.iflytek.ichang.views;

import android.widget.SeekBar;

/**
 * 拖动释放事件
 *
 */
final class MvProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final MvPlayerView view;
		
	MvProgressSeekListener(MvPlayerView view){
		this.view = view;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	/**
	 * Seeks only on release, so dragging does not issue a seek for every progress step.
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		// With no player the drag is dropped and no seek is reported.
		if (view.player != null)
		{
			// Progress goes to seekTo without scaling, so the bar's range must be in the same
			// units seekTo takes.
			view.player.seekTo(seekBar.getProgress());
			
			// Reports the same progress value that was passed to seekTo.
			view.stateCallback.onProgress(view.player, seekBar.getProgress(), 0);
		}
	}
}
