/*
 * On release of Back, dismisses the activity's dialog and runs its back action. Every key is
 * reported as consumed, so no key reaches the dialog's default handling.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SelectLrcBackKeyListener
	implements android.content.DialogInterface.OnKeyListener
{
	final SelectChorusLrcActivity activity;

	SelectLrcBackKeyListener( SelectChorusLrcActivity selectChorusLrcActivity )
	{
		activity = selectChorusLrcActivity;
	}

	public final boolean onKey( DialogInterface dialogInterface, int key, KeyEvent event )
	{
		if ( android.view.KeyEvent.KEYCODE_BACK == key && KeyEvent.ACTION_UP == event.getAction() )
		{
			activity.dismissDialog();
			activity.onBackPressed();
		}
		return true;
	}

}
