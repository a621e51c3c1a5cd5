/*
 * On click, opens the song list of the fragment's first theme through startThemeSongList, after
 * recording an analytics event.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongThemeItemClickListener implements View.OnClickListener
{
	final SelectSongFragment	fragment;

	SelectSongThemeItemClickListener(SelectSongFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// When the theme list is empty, nothing happens, including the analytics event.
		if (EmptyUtils.isNotEmpty(fragment.themes))
		{
			MobclickAgent.onEvent(IchangApplication.getInstance(), "G0014");
			// Only the first theme in the list is opened.
			fragment.startThemeSongList((ThemeInfo) fragment.themes.get(0));
		}
	}
}
