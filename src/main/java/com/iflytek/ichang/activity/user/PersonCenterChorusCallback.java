/*
 * Merges a page of chorus items into songItems, and advances dynamicPage on success. The page
 * loader and song adapter are touched only while tab 2 is selected; the list itself is updated on
 * any tab.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.ChorusItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class PersonCenterChorusCallback implements HttpCallback {
	final PersonCenterActivity activity;

	PersonCenterChorusCallback(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		PersonCenterActivity.clearDynamicLoading(this.activity);
		// A true response tag empties the list before the new page is added.
		if (((Boolean) response.tag).booleanValue()) {
			this.activity.songItems.clear();
		}
		if (response.result.isSuccess()) {
			this.activity.dynamicPage++;
			List<ChorusItem> songItemList = response.result.getListBody(ChorusItem.class);
			if (EmptyUtils.isNotEmpty(songItemList)) {
				this.activity.songItems.addAll(songItemList);
			}
		}
		// An error comes first, then an empty list, and otherwise the loader is given the current
		// item count.
		if (this.activity.tabIndex == 2) {
			if (volleyError != null) {
				this.activity.pageLoader.setState(LoadStatus.error);
			} else if (this.activity.songItems.size() == 0) {
				this.activity.pageLoader.showState(LoadStatus.hint, "暂无合唱作品!");
				// An empty result gets one hint row whose text depends on isSelf. The list then
				// holds one row that is not a ChorusItem.
				this.activity.songItems.add(new HintItemInfo(R.drawable.hint_no_music_play, this.activity.isSelf ? "还没有发起合唱~" : "什么也没有~"));
			} else {
				this.activity.pageLoader.onDataLoaded(!response.result.isNotData(), this.activity.mvPage, this.activity.songItems.size(), null);
			}
			this.activity.songAdapter.notifyDataSetChanged();
		}
	}
}
