package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Toggles play and pause on the activity's isPlaying flag.
 */
final class RingtonePlayButtonListener implements View.OnClickListener
{
	final RingtoneEditActivity activity;

	RingtonePlayButtonListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (activity.isPlaying)
		{
			activity.pauseMusic();
			return;
		}
		activity.resumeMusic();
	}
}
