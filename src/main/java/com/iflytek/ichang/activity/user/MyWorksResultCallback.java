/*
 * Applies a works-list response to state shared with the activity. It stops the refresh spinner,
 * may clear the list, appends a successful page and updates the selection counts. It then sets the
 * loader state and chooses between showing the list and showing a hint view. The Boolean in the
 * response tag decides whether the page replaces the list or is added to it.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import android.view.View;

final class MyWorksResultCallback implements FirstResultCallback {
	final MyWorksListActivity activity;

	MyWorksResultCallback(MyWorksListActivity worksActivity) {
		this.activity = worksActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		this.activity.pullToRefreshList.onRefreshComplete();
		// A true tag empties the list even when the request failed, so a failed pull can leave the
		// screen empty.
		if (((Boolean) response.tag).booleanValue()) {
			this.activity.worksList.clear();
		}
		if (response.result.isSuccess()) {
			// The page counter advances on every success, even when the page holds no items.
			this.activity.page++;
			List<WorksInfo> workDatas = response.result.getListBody(WorksInfo.class);
			if (EmptyUtils.isNotEmpty(workDatas)) {
				this.activity.worksList.addAll(workDatas);
				// markSelected runs over the whole list, not only the new page, before the
				// selected and total counts update the layout.
				this.activity.markSelected(this.activity.worksList);
				this.activity.updateLayout(this.activity.selectedWorks.size(), this.activity.worksList.size());
				MyWorksListActivity.clearFinishedUploads(this.activity, workDatas);
			}
		}
		// The checks run in order: an error wins, then an empty list gets a fixed message, and
		// otherwise the loader is told whether more data exists.
		if (volleyError != null) {
			this.activity.listLoader.setState(LoadStatus.error);
		} else if (this.activity.worksList.size() == 0) {
			this.activity.listLoader.showState(LoadStatus.complete, "暂无作品!");
		} else {
			this.activity.listLoader.onDataLoaded(!response.result.isNotData(), this.activity.page, this.activity.worksList.size(), "暂无作品!");
		}
		this.activity.worksAdapter.notifyDataSetChanged();
		// An empty list hides the list view. The hint shows the no-network state if there was an
		// error, and the no-works state otherwise.
		if (this.activity.worksList.size() == 0) {
			this.activity.pullToRefreshList.setVisibility(View.GONE);
			this.activity.hintView.showState(volleyError != null ? HintType.NO_NETWORK : HintType.NO_WORKS);
			return;
		}
		this.activity.pullToRefreshList.setVisibility(View.VISIBLE);
		this.activity.hintView.showState(HintType.GONE);
	}
}
