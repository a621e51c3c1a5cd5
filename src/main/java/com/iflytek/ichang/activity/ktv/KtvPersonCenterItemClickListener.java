/*
 * Handles taps in the KTV person center menu: position 0 opens the report list targeting the shown
 * user, and position 1 returns to the main home tab and drops the TV connection.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ttk.chang.R;

final class KtvPersonCenterItemClickListener implements ItemClickCallback
{
	final KtvPersonCenterActivity activity;

    KtvPersonCenterItemClickListener(KtvPersonCenterActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public final void onClickItem(View v, int position, Object data)
	{
		if (position == 0)
		{
			// userId is turned into a string by concatenating it with an empty string.
			KtvReportListActivity.start(activity.context, "" + activity.userId, ReportTarget.user);
		}
		else if (position == 1)
		{
			HomeActivity.startWithTab(activity.context, R.layout.fragment_home);
			// 终止连接
			RemoteController.getInstance().releaseClient();
		}
	}
}
