/*
 * Handler callback that runs search(0) on the activity for message 1 and reports it as handled.
 * Other messages return false, so the Handler's own handleMessage still runs for them.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

final class SearchKTVHandlerCallback
	implements Handler.Callback
{
	final SearchKTVSongActivity activity;

	SearchKTVHandlerCallback( SearchKTVSongActivity activity )
	{
		this.activity = activity;
	}

	public final boolean handleMessage( Message message )
	{
		boolean handled;
		switch ( message.what )
		{
		case 1:
			activity.search( 0 );
			handled = true;
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}
}
