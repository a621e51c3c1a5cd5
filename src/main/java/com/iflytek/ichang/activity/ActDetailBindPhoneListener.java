/*
 * Dialog callback that, on button 1, opens BindAccountCheckActivity with "PHONE_NO" and sets the
 * activity's pendingShare flag.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.activity.setting.BindAccountCheckActivity;
import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Button 1 sends the user to bind a phone number and marks that the share should continue
 * afterwards.
 */
final class ActDetailBindPhoneListener implements DialogCallback
{
	/**
	 * The activity whose pendingShare field this listener writes directly.
	 */
	final ActDetailActivity activity;

	ActDetailBindPhoneListener(ActDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button, Object extra)
	{
		// Every other button index, and cancelling the dialog, leaves the activity unchanged.
		if(1 == button)
		{
			BindAccountCheckActivity.start(this.activity, "PHONE_NO");
			// Set after starting the bind screen; the activity reads it when it comes back.
			activity.pendingShare = true;
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra)
	{
		
	}

}
