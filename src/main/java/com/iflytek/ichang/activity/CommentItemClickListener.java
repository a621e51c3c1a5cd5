/*
 * Item click handler for the works detail list that opens the comment screen to reply to a tapped
 * comment, or starts login when no user is logged in.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final WorksDetailsActivity activity;
	
	CommentItemClickListener(WorksDetailsActivity worksDetailsActivity) {
		this.activity = worksDetailsActivity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so position 1 reads dataList index 0. Taps on items that
		// are not CommentInfo do nothing.
		Object item = this.activity.dataList.get(position - 1);
		if (!(item instanceof CommentInfo))
			return;
		if (!UserManager.getInstance().isLogin()) {
			//用户未登录
			UserManager.getInstance().login();
		} else {
			// The analytics event is sent only for logged-in users.
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "T007");
			CommentInfo commentInfo = (CommentInfo) this.activity.dataList.get(position - 1);
			// The comment screen is opened with request code 101, the works uuid, the tapped
			// comment and 0.
			WorksCommentActivity.startComment(this.activity,
					101, this.activity.worksUuid,
					commentInfo, 0);
		}
	}
}
