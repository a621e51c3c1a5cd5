package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.UIResultListener;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.TipState;

import java.util.List;

/**
 * Appends one page of system messages and updates the tip and footer views.
 */
final class SystemMsgListCallback implements UIResultListener {
	final SystemMsgActivity activity;
	
	SystemMsgListCallback(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public final void resultUI(VolleyError error, HttpResult quest) {
		if (quest.response.isSuccess()) {
			// pageIndex counts loaded pages and moves up only on success, so after a failed first
			// load it stays 0 and the "no data" branch is not shown.
			this.activity.pageIndex = this.activity.pageIndex + 1;
			List<PushSystemInfo> pushSystemInfos = quest.response.getListBody(PushSystemInfo.class);
			if (pushSystemInfos != null) {
				this.activity.messageList.addAll(pushSystemInfos);
			}
		}
		// Only a successful first page with no items shows the empty state.
		if (this.activity.pageIndex == 1 && this.activity.messageList.size() == 0) {
			this.activity.footerView.setState(LoadState.notdata, "暂无记录!");
			this.activity.tipView.setState(TipState.NO_LOCAL_MESSAGE);
		} else {
			this.activity.tipView.setState(TipState.GONE);
			// The footer is told whether more pages exist from the server's isNotData flag.
			this.activity.footerView.update(!quest.response.isNotData(), this.activity.pageIndex, this.activity.messageList.size(), "暂无记录!");
		}
		this.activity.adapter.notifyDataSetChanged();
	}
}
