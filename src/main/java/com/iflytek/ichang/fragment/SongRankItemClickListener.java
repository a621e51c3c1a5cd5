/*
 * Opens the works detail screen for a tapped song-rank row. It first records an analytics event
 * chosen by whether the work is a chorus. It also hands the fragment's whole works list to
 * TaskLauncher.collectWorksUuids before starting WorksDetailsActivity.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SongRankItemClickListener implements AdapterView.OnItemClickListener
{
	final SongRankFragment	fragment;

	SongRankItemClickListener(SongRankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// Position 0 is skipped, so the row at that index is never treated as a work.
		if (pos != 0)
		{
			WorksInfo work = (WorksInfo) parent.getAdapter().getItem(pos);
			// A work without a uuid does nothing, including the analytics event.
			if (EmptyUtils.isNotEmpty(work.uuid))
			{
                // Only the opus type "chorus_song" selects the chorus event; any other value,
                // including null, selects the other event.
                if ("chorus_song".equals(work.opusType)) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_002");
                } else {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DQ005");
                }
				// The full list is collected before the activity starts, not just the tapped work.
				TaskLauncher.collectWorksUuids(fragment.works);
				WorksDetailsActivity.start(fragment.getHostActivity(), work.uuid);
			}
		}
	}
}
