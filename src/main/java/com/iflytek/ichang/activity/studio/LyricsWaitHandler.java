/*
 * For any message it receives, shows a message dialog unless the activity is finishing, and routes
 * Back on that dialog through LyricsBackKeyListener.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

final class LyricsWaitHandler extends Handler
{
	final SelectChorusLrcActivity activity;

	LyricsWaitHandler( SelectChorusLrcActivity activity )
	{
		this.activity = activity;
	}

	public final void handleMessage( Message msg )
	{
		if ( !activity.isFinishing() )
		{
			Dialog dialog = activity.showMessageDialog( "", false, null );
			dialog.setOnKeyListener( new LyricsBackKeyListener( this ) );
		}
	}
}
