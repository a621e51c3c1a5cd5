/*
 * Logs analytics event "XZYSX_004" and opens the full theme list, passing the activity's mode on
 * to ThemeListActivity. Unlike the per-theme listeners, it needs no loaded themes.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ThemeListClickListener
	implements android.view.View.OnClickListener
{
	final SelectSongActivity activity;

	ThemeListClickListener( SelectSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		MobclickAgent.onEvent( IchangApplication.getAppContext(), "XZYSX_004" );
		ThemeListActivity.start( activity, activity.mode );
	}
}
