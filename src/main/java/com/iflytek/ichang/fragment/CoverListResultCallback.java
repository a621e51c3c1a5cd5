/*
 * Turns a cover list response into rows of three works in tagMvList, updates the load controller,
 * and re-enables gestures turned off while loading.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 封面加载回调
 * 
 */
final class CoverListResultCallback implements FirstResultCallback {
	final CoverListFragment fragment;

	CoverListResultCallback(CoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// Pull refresh and header scrolling come back before the result is read, so they also
		// return after a failure.
		fragment.pullListView.onRefreshComplete();
		fragment.pullListView.setPullToRefreshEnabled(true);
		if (fragment.headerView != null) {
			fragment.listView.setScrollDisabled(false);
		}
		if ((response.result.isSuccess()) && (!response.result.isNotData())) {
			// The tag carries the refresh flag; true drops old rows first.
			if ((Boolean) response.tag) {
				fragment.tagMvList.clear();
			}
			++fragment.page;
			List works = response.result.getListBody(WorksInfo.class);
			if (EmptyUtils.isNotEmpty(works)) {
				// 每三个作品组成一行，先补满上一行
				Object row = null;
				// Example: a last row of 2 plus 5 works fills it to 3, adds a row of 3, then a
				// partial row of 1.
				if (fragment.tagMvList.size() != 0) {
					row = (List) fragment.tagMvList
							.get(fragment.tagMvList.size() - 1);
					if (((List) row).size() == 3) {
						row = null;
					}
				}
				Iterator iterator = works.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						break;
					}
					WorksInfo work = (WorksInfo) iterator.next();
					if (row == null) {
						row = new ArrayList();
					}
					((List) row).add(work);
					if (((List) row).size() == 3) {
						// The check keeps the reused last row from being added twice.
						if (!fragment.tagMvList.contains(row)) {
							fragment.tagMvList.add((List) row);
						}
						row = null;
					}
				}
				if ((row != null) && (!fragment.tagMvList.contains(row))) {
					fragment.tagMvList.add((List) row);
				}
			}
			fragment.coverAdapter.notifyDataSetChanged();
		}
		// Runs on failure too; 4 rows report 12 items even if the last row is partial.
		fragment.loadController.onDataLoaded(!response.result.isNotData(),
				fragment.page, 3 * fragment.tagMvList.size(), null);
		if ((fragment.getHostActivity() instanceof HostTagActivity)) {
			((HostTagActivity) fragment.getHostActivity()).getViewPager().setSwipeEnabled(true);
		}
	}
}
