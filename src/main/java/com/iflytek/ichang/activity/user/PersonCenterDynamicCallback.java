/*
 * Merges a page of dynamics into dynamicItems, advancing listPage on success and updating the
 * title count. The loader state and adapter refresh happen only while tab 0 is selected, and an
 * empty list there gets a single hint row.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class PersonCenterDynamicCallback implements HttpCallback {
	final PersonCenterActivity activity;

	PersonCenterDynamicCallback(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		PersonCenterActivity.clearListLoading(this.activity);
		if (((Boolean) response.tag).booleanValue()) {
			this.activity.dynamicItems.clear();
		}
		if (response.result.isSuccess()) {
			this.activity.listPage++;
			List<PublicDynamicInfo> dynamics = response.result.getListBody(PublicDynamicInfo.class);
			if (dynamics != null && !dynamics.isEmpty()) {
				this.activity.dynamicItems.addAll(dynamics);
				// The total is read from the first item of the page. For example, a page of 10
				// items whose first item has totalCount 37 sets the title count to 37.
				PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) dynamics.get(0);
				this.activity.titleView.setCount(dynamicInfo.totalCount);
			}
		}
		if (this.activity.tabIndex == 0) {
			if (volleyError != null) {
				this.activity.pageLoader.setState(LoadStatus.error);
			} else if (this.activity.dynamicItems.size() == 0) {
				// The hint row added here is not a PublicDynamicInfo. The instanceof checks in the
				// avatar callback and in the controller's flower handler skip it.
				this.activity.dynamicItems.add(new HintItemInfo(R.drawable.hint_no_astir, this.activity.isSelf ? "很遗憾，你什么都没留下~" : "这个人很聪明，什么也没有留下~"));
				this.activity.pageLoader.showState(LoadStatus.hint, "暂无动态!!");
			} else {
				this.activity.pageLoader.onDataLoaded(!response.result.isNotData(), this.activity.listPage, this.activity.dynamicItems.size(), null);
			}
			this.activity.dynamicAdapter.notifyDataSetChanged();
		}
	}
}
