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
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		activity.setCurrentTimeText(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		activity.isPendingPlay = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		activity.isPendingPlay = false;
	}
}
