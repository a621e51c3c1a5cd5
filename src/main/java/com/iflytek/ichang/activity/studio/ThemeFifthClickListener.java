/*
 * Opens the fifth theme (index 4) and logs analytics event "XZYSX_009", but only when
 * activity.themes has more than four entries. Otherwise the click is ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ThemeFifthClickListener
	implements android.view.View.OnClickListener
{
	final SelectSongActivity activity;

	ThemeFifthClickListener( SelectSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		if ( activity.themes.size() > 4 )
		{
			MobclickAgent.onEvent( IchangApplication.getAppContext(), "XZYSX_009" );
			activity.openThemeSongList( activity.themes.get( 4 ) );
		}
	}
}
