/*
 * Opens the third theme (index 2) and logs analytics event "XZYSX_007", but only when
 * activity.themes has more than two entries. Otherwise the click is ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ThemeThirdClickListener
	implements android.view.View.OnClickListener
{
	final SelectSongActivity activity;

	ThemeThirdClickListener( SelectSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		if ( activity.themes.size() > 2 )
		{
			MobclickAgent.onEvent( IchangApplication.getAppContext(), "XZYSX_007" );
			activity.openThemeSongList( activity.themes.get( 2 ) );
		}
	}
}
