package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.utils.EmptyUtils;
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
		if ( EmptyUtils.isNotEmpty( activity.themes ) )
		{
			MobclickAgent.onEvent( IchangApplication.getAppContext(), "" );
			SelectSongActivity.openThemeSongList( activity, (ThemeInfo)activity.themes.get( 0 ) );
		}
	}
}
