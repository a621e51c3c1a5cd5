package com.iflytek.ichang.activity;

import android.widget.SeekBar;

/**
 * Shows each progress change as the current time and flags touch drags with isPendingPlay.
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
		activity.setCurrentTimeText(paramInt);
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
