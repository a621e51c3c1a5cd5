/*
 * Applies one works-list page reply to the fragment's works, page counter, loader, hintView and
 * adapter, and passes the selected and total counts to the host activity. Success merges the page,
 * re-marks chosen works and syncs upload tasks; a no-data reply ends paging and may show an empty
 * hint. Other failures set the loader to error and choose the hint by connectivity and by whether
 * a volley error is present.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.user.AbsWorksListActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WorksListResultCallback implements FirstResultCallback {
	final WorksListFragment fragment;

	WorksListResultCallback(WorksListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		fragment.refreshView.onRefreshComplete();
		if (response.result.isSuccess()) {
			List<WorksInfo> pageWorks;
			List works = new ArrayList();
			// In mode 2 the body is parsed as Song and each one is converted with toWorksInfo;
			// other modes parse WorksInfo directly.
			if (2 == fragment.mode) {
				Iterator iterator = response.result.getListBody(Song.class)
						.iterator();
				while (iterator.hasNext()) {
					Song song = (Song) iterator.next();
					works.add(song.toWorksInfo());
				}
			} else {
				works = response.result.getListBody(WorksInfo.class);
			}
			pageWorks = works;
			// Page 1 replaces the list; later pages are appended.
			if (1 == fragment.page)
				fragment.works.clear();
			fragment.works.addAll(pageWorks);
			// Chosen marks are reapplied over the whole merged list, not just the new page.
			fragment.markChosen(fragment.works);

			// 更新作品选择数量
			((AbsWorksListActivity) this.fragment.getHostActivity())
					.updateLayout(
							fragment.selectedWorks.size(),
							fragment.works.size());
			fragment.adapter.notifyDataSetChanged();

			// Upload tasks are synced against this page only, before page is advanced.
			WorksListFragment.syncUploadTasks(fragment, pageWorks);
			fragment.page++;
			// The loader gets the already advanced page and the adapter's row count, or 0 when
			// there is no adapter.
			fragment.loader.computeState(4, true, fragment.page, fragment.adapter == null ? 0
					: fragment.adapter.getCount(), null);
		} else if (response.result.isNotData()) {
			fragment.loader.computeState(4, false, fragment.page, fragment.adapter == null ? 0
					: fragment.adapter.getCount(), null);
			if (fragment.adapter.isEmpty()) {
				if (2 == fragment.mode)
					fragment.hintView.showState(HintType.NO_CHORUS_WORKS);
				else
					fragment.hintView.showState(HintType.NO_WORKS);
			}
		} else if (!NetworkUtils.isNetworkConnected(fragment.getHostActivity()
				.getApplicationContext())) {
			fragment.loader.setState(LoadStatus.error);
			if (fragment.adapter.isEmpty()) {
				fragment.hintView.showState(HintType.NO_NETWORK);
			}
		} else if (error != null) {
			fragment.loader.setState(LoadStatus.error);
			fragment.hintView.showState(HintType.GONE);
		} else {
			// Online without a volley error, an empty list shows the same empty hint as the
			// no-data case.
			fragment.loader.setState(LoadStatus.error);
			if (fragment.adapter.isEmpty()) {
				if (2 == fragment.mode)
					fragment.hintView.showState(HintType.NO_CHORUS_WORKS);
				else
					fragment.hintView.showState(HintType.NO_WORKS);
			}
		}
	}
}
