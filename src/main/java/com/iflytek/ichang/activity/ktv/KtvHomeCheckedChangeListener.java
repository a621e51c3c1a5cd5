/*
 * Passes each radio group selection change to the home activity, which shows the tab for the
 * checked button id.
 */
package com.iflytek.ichang.activity.ktv;

import android.widget.RadioGroup;

final class KtvHomeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final KtvHomeActivity activity;

	KtvHomeCheckedChangeListener(KtvHomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		activity.showTab(checkedId);
	}
}
