/*
 * Opens the first theme (index 0) and logs analytics event "XZYSX_005", but only when
 * activity.themes is non-empty. Otherwise the click is ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ThemeFirstClickListener
	implements android.view.View.OnClickListener
{
	final SelectSongActivity activity;

	ThemeFirstClickListener( SelectSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		if ( activity.themes.size() > 0 )
		{
			MobclickAgent.onEvent( IchangApplication.getAppContext(), "XZYSX_005" );
			activity.openThemeSongList( activity.themes.get( 0 ) );
		}
	}
}
