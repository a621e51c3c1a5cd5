/*
 * Runnable posted with a delay to hide the activity's floating tip text. It clears the running
 * animation and sets the view to GONE, and does nothing if the view is already gone.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

/**
 * 隐藏提示文字
 *
 */
final class HideTipRunnable implements Runnable
{
	final PublishWorksActivity activity;

	HideTipRunnable(PublishWorksActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (View.GONE != this.activity.tipText.getVisibility())
		{
			this.activity.tipText.clearAnimation();
			this.activity.tipText.setVisibility(View.GONE);
		}
	}
}
