/*
 * Applies a works response to ThreeWorksListFragment, which shows works in rows of three kept in
 * worksGroups. The result is dropped once the host activity is finishing; otherwise host loading
 * is ended first. Failures and no-data replies set the loader to error, and on an empty adapter
 * they show a no-songs or no-network hint. Successes clear the groups when the response tag is
 * true, then fill the last partial group before starting new ones.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for result.
 */
final class ThreeWorksResultCallback implements FirstResultCallback
{
	final ThreeWorksListFragment	fragment;

	ThreeWorksResultCallback(ThreeWorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void resultUI(VolleyError error, HttpResponse response)
	{
		// A finishing activity is skipped so no views are updated while it is being torn down.
		if (!fragment.getHostActivity().isFinishing())
		{
			fragment.finishHostLoading();
			// A success flagged as no data also takes this branch, so the loader shows error and
			// page does not advance.
			if (!response.result.isSuccess() || response.result.isNotData())
			{
				// In case of failure
				fragment.loadingView.setState(LoadStatus.error);
				if (response.result.isNotData())
				{
					// No more data and no data initially
					if (fragment.adapter.isEmpty()) {
                        fragment.hintView.showState(HintType.NO_SONGS);
                    }
				}
				else
				{
					// Show network error
					if ((!NetworkUtils.isNetworkConnected(fragment.getHostActivity()) || error != null)
							&& fragment.adapter.isEmpty())
					{
						fragment.hintView.showState(HintType.NO_NETWORK);
					}
				}
			}
			else
			{
				// Here for success
				List<List<WorksInfo>> worksGroups = fragment.worksGroups;
				// response.tag must be a non-null Boolean; true means the rows are rebuilt from
				// this response alone.
				if ((Boolean) response.tag)
				{
					worksGroups.clear();
				}
				// The page advances on every success, even when the body is empty.
				fragment.page++;
				List<WorksInfo> worksInfos = response.result.getListBody(WorksInfo.class);
				if (EmptyUtils.isNotEmpty(worksInfos))
				{
					List<WorksInfo> workList = null;
					// The last group is reused only while it holds fewer than 3 works. With groups
					// of sizes 3 and 2 and 4 new works, the second group gains 1 and a new group
					// of 3 follows, giving 3, 3 and 3.
					if (worksGroups.size() != 0)
					{
						workList = worksGroups.get(worksGroups.size() - 1);
						if (workList.size() == 3)
						{
							workList = null;
						}
					}
					for (WorksInfo worksInfo : worksInfos)
					{
						if (workList == null)
						{
							workList = new ArrayList<WorksInfo>();
						}
						workList.add(worksInfo);
						if (workList.size() == 3)
						{
							// contains stops the reused last group from being added a second time.
							if (!worksGroups.contains(workList))
							{
								worksGroups.add(workList);
							}
							workList = null;
						}
					}
					// Keep the last group even if it's not full
					if (workList != null && !worksGroups.contains(workList))
					{
						worksGroups.add(workList);
					}
				}
				fragment.adapter.notifyDataSetChanged();
				if (!fragment.adapter.isEmpty())
				{
					fragment.hintView.showState(HintType.GONE);
				}
				// The count passed is the number of groups times 3, so a partial last group counts
				// as full; 7 works in 3 groups report 9.
				fragment.loadingView.onDataLoaded(!response.result.isNotData(), fragment.page, fragment.worksGroups.size() * 3, null);
			}
		}
	}
}
