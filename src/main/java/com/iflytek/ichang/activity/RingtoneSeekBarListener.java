package com.iflytek.ichang.activity;

import android.widget.SeekBar;

/**
 * Forwards every progress change to the activity and flags touch drags with isPendingPlay.
 */
final class RingtoneSeekBarListener implements
		SeekBar.OnSeekBarChangeListener
{
	RingtoneSeekBarListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	final RingtoneEditActivity activity;

	@Override
	public final void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean)
	{
		// Also called for programmatic setProgress from the player callbacks, not only for user
		// drags.
		activity.onSeek(paramInt);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar paramSeekBar)
	{
		activity.isPendingPlay = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar paramSeekBar)
	{
		activity.isPendingPlay = false;
	}
}
