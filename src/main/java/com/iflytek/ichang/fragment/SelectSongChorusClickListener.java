/*
 * On click, records an analytics event and opens the chorus screen through
 * ChorusShowActivity.start, passing the fragment's songSource.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusShowActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongChorusClickListener implements View.OnClickListener
{
	final SelectSongFragment	fragment;

	SelectSongChorusClickListener(SelectSongFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_001");
		// Unlike the other song listeners, this one passes the host activity rather than the
		// application context.
		ChorusShowActivity.start(fragment.getHostActivity(), fragment.songSource);
	}
}
