/*
 * On click, records an analytics event and opens the theme list screen through
 * ThemeListActivity.start, passing the fragment's application context and its songSource.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.ThemeListActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongThemeClickListener implements View.OnClickListener
{
	final SelectSongFragment	fragment;

	SelectSongThemeClickListener(SelectSongFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		MobclickAgent.onEvent(IchangApplication.getInstance(), "G0016");
		// songSource is read at click time, so the value the fragment holds now is used.
		ThemeListActivity.start(fragment.getAppContext(), fragment.songSource);
	}
}
