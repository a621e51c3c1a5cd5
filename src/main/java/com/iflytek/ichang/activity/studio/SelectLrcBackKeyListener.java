package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SelectLrcBackKeyListener
	implements android.content.DialogInterface.OnKeyListener
{
	final SelectChorusLrcActivity activity;

	SelectLrcBackKeyListener( SelectChorusLrcActivity selectchoruslrcactivity )
	{
		activity = selectchoruslrcactivity;
	}

	public final boolean onKey( DialogInterface dialoginterface, int key, KeyEvent event )
	{
		if ( android.view.KeyEvent.KEYCODE_BACK == key && 1 == event.getAction() )
		{
			activity.dismissDialog();
			activity.onBackPressed();
		}
		return true;
	}

}
