/*
 * Closes the ringtone edit screen when the clicked view is tapped.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RingtoneBackClickListener implements View.OnClickListener
{
	final RingtoneEditActivity activity;

	RingtoneBackClickListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
