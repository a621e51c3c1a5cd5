/*
 * Merges a page of works into worksItems and advances mvPage on success. Only while tab 1 is
 * selected does it update the page loader and the works adapter.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.PersonWorksInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class PersonCenterWorksCallback implements HttpCallback {
	final PersonCenterActivity activity;

	PersonCenterWorksCallback(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		PersonCenterActivity.clearMvLoading(this.activity);
		// A true response tag empties the list before the page is added.
		if (((Boolean) response.tag).booleanValue()) {
			this.activity.worksItems.clear();
		}
		if (response.result.isSuccess()) {
			// mvPage goes up on every success, so the loader receives the page count including
			// this page.
			this.activity.mvPage++;
			List<PersonWorksInfo> workItemList = response.result.getListBody(PersonWorksInfo.class);
			if (EmptyUtils.isNotEmpty(workItemList)) {
				this.activity.worksItems.addAll(workItemList);
			}
		}
		if (this.activity.tabIndex == 1) {
			if (volleyError != null) {
				this.activity.pageLoader.setState(LoadStatus.error);
			} else if (this.activity.worksItems.size() == 0) {
				this.activity.pageLoader.showState(LoadStatus.hint, "暂无作品!");
				// An empty result gets one hint row, added after showState, whose text depends on
				// isSelf.
				this.activity.worksItems.add(new HintItemInfo(R.drawable.hint_no_music_play, this.activity.isSelf ? "你上传的歌曲会在这里显示哦~" : "什么也没有~"));
			} else {
				this.activity.pageLoader.onDataLoaded(!response.result.isNotData(), this.activity.mvPage, this.activity.worksItems.size(), null);
			}
			this.activity.worksAdapter.notifyDataSetChanged();
		}
	}
}
