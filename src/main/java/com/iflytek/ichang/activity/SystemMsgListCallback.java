package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.HintType;

import java.util.List;

/**
 * Appends one page of system messages and updates the tip and footer views.
 */
final class SystemMsgListCallback implements HttpCallback {
	final SystemMsgActivity activity;
	
	SystemMsgListCallback(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public final void resultUI(VolleyError error, HttpResponse quest) {
		if (quest.result.isSuccess()) {
			// page is the next page to ask for and moves up only on success, so after a failed
			// first load it stays 1 and the "no data" branch is not shown.
			this.activity.page = this.activity.page + 1;
			List<PushSystemInfo> pushSystemInfos = quest.result.getListBody(PushSystemInfo.class);
			if (pushSystemInfos != null) {
				this.activity.messages.addAll(pushSystemInfos);
			}
		}
		// Only a successful first page with no items shows the empty state.
		if (this.activity.page == 2 && this.activity.messages.size() == 0) {
			this.activity.listLoader.showState(LoadStatus.notdata, "暂无记录!");
			this.activity.hintView.showState(HintType.NO_LOCAL_MESSAGE);
		} else {
			this.activity.hintView.showState(HintType.GONE);
			// The footer is told whether more pages exist from the server's isNotData flag.
			this.activity.listLoader.onDataLoaded(!quest.result.isNotData(), this.activity.page - 1, this.activity.messages.size(), "暂无记录!");
		}
		this.activity.adapter.notifyDataSetChanged();
	}
}
