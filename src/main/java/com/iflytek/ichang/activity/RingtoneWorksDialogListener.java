/*
 * Calls PersonWorksActivity.startWorks with the edit activity when any dialog button is pressed.
 * Cancelling does nothing, and the edit screen is not finished.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.activity.user.PersonWorksActivity;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RingtoneWorksDialogListener implements DialogCallback
{
	final RingtoneEditActivity activity;

	RingtoneWorksDialogListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button, Object extra)
	{
		PersonWorksActivity.startWorks(this.activity);
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra)
	{
	}
}
