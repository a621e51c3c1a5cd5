/*
 * Callback for the redo confirmation. Button 1 resets the panel, restarting the controller and
 * clearing scores; the other button and cancel do nothing.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ReplayDialogListener implements DialogCallback
{
	final RecordingPanel panel;
		
	ReplayDialogListener(RecordingPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onCancelDialog(Dialog dialog, Object data)
	{
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object data)
	{
		if (1 == which)
		{
			panel.reset();
		}
	}
}
