/*
 * For message 1, shows a message dialog tagged "loadingBack" unless the activity is finishing.
 * SongInfoResponseHandler removes message 1 when its reply arrives.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

final class SelectRecordModeHandler extends Handler
{
	final SelectRecordModeActivity activity;

	SelectRecordModeHandler( SelectRecordModeActivity activity )
	{
		this.activity = activity;
	}

	public final void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
		case 1:
			if ( !activity.isFinishing() )
				activity.showMessageDialog( "", true, "loadingBack" );
			break;
		}
	}
}
