/*
 * Callback for the permission dialog opened by ErrorTask. Any outcome clears dialogShowing. Button
 * 0 finishes the activity, while button 1 clears permissionPrompted and opens system settings, so
 * a later permission error can prompt again.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class PermissionDialogListener implements DialogCallback
{
	final RecordingPanel panel;
		
	PermissionDialogListener(RecordingPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onCancelDialog(Dialog dialog, Object data)
	{
		panel.dialogShowing = false;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object data)
	{
		panel.dialogShowing = false;
		if (which == 0)
		{
			((Activity)panel.context).finish();
		}
		else if (1 == which)
		{
			panel.permissionPrompted = false;
			CommonUtils.openSystemSettings((Activity)panel.context);
		}
	}
}
