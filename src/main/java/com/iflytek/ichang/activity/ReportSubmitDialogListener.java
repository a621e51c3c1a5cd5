/*
 * Closes the report screen with RESULT_OK when button 0 is pressed; other buttons and cancelling
 * leave the screen open.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;
import android.app.Activity;

final class ReportSubmitDialogListener implements DialogCallback
{
	final ReportSubmitActivity activity;

	ReportSubmitDialogListener(ReportSubmitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button,
			Object extra)
	{
		if (button == 0)
		{
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra)
	{

	}

}
