/*
 * Callback for the finish-recording confirmation. Button index 1, the confirm button, stops the
 * accompaniment controller if one is set; cancelling or the other button does nothing.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class FinishDialogListener implements DialogCallback
{
	final RecordingPanel panel;
		
	FinishDialogListener(RecordingPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object data)
	{
		if (1 == which)
		{
			if (panel.controller != null)
			{
				panel.controller.stop();
			}
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object data)
	{
	}
}
