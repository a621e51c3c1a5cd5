/*
 * On click, records an analytics event and opens the downloaded-songs screen through
 * DownloadedActivity.start, passing the fragment's application context and its songSource.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongDownloadedClickListener implements View.OnClickListener
{
	final SelectSongFragment	fragment;

	SelectSongDownloadedClickListener(SelectSongFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		MobclickAgent.onEvent(IchangApplication.getInstance(), "G0011");
		// songSource is read at click time, so the value the fragment holds now is used.
		DownloadedActivity.start(fragment.getAppContext(), fragment.songSource);
	}
}
