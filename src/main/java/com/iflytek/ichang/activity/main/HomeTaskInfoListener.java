/*
 * Receives live task counts and keeps only the unread dynamic total, in unreadNoticeCount; the
 * comment and chorus totals are dropped. It then posts message 2 so HomeMessageHandler redraws the
 * tab 3 and person badges.
 */
package com.iflytek.ichang.activity.main;

import android.os.Message;

import com.iflytek.ichang.domain.controller.UserTaskManager;

final class HomeTaskInfoListener implements UserTaskManager.ITaskInfoListener {
	final HomeActivity activity;
	
	HomeTaskInfoListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRealTimeTaskCount(int commentTotal, int totalChorus, int totalUnreadDynamic) {
		activity.unreadNoticeCount = totalUnreadDynamic;
		Message msg = Message.obtain();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}
}
