/*
 * Key listener for the lyrics wait dialog. Releasing Back dismisses the dialog and runs the
 * activity's back action. Every key event, Back or not, is reported as consumed.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LyricsBackKeyListener
	implements android.content.DialogInterface.OnKeyListener
{
	final LyricsWaitHandler handler;

	LyricsBackKeyListener( LyricsWaitHandler lyricsWaitHandler )
	{
		handler = lyricsWaitHandler;
	}

	public final boolean onKey( DialogInterface dialogInterface, int key, KeyEvent event )
	{
		if ( android.view.KeyEvent.KEYCODE_BACK == key && KeyEvent.ACTION_UP == event.getAction() )
		{
			handler.activity.dismissDialog();
			handler.activity.onBackPressed();
		}
		return true;
	}

}
