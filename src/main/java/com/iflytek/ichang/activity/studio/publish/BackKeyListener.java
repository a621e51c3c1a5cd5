/*
 * Key listener for a dialog on the background-editing screen that turns a released back key into
 * the cancel-upload prompt.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	final EditPlayBackGroundActivity activity;

	BackKeyListener(EditPlayBackGroundActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (KeyEvent.ACTION_UP == event.getAction()))
		{
			this.activity.showCancelUploadDialog();
		}

		// Returning true consumes every key, so the dialog never handles back or any other key
		// itself.
		return true;
	}
}
