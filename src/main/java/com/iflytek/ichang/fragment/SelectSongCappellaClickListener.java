/*
 * On click, records an analytics event and opens the cappella screen through
 * CappellaActivity.start, passing the fragment's application context and its songSource.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.CappellaActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SelectSongCappellaClickListener implements View.OnClickListener
{
	final SelectSongFragment	fragment;

	SelectSongCappellaClickListener(SelectSongFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		MobclickAgent.onEvent(IchangApplication.getInstance(), "G0013");
		// songSource is read at click time, so the value the fragment holds now is used.
		CappellaActivity.start(fragment.getAppContext(), fragment.songSource);
	}
}
