/*
 * Redraws home screen badges on the main thread. Message 2 updates the unread badge on tab 3 and
 * then the person badge. Message 3 updates the dynamics and person badges.
 */
package com.iflytek.ichang.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 更新首页消息角标
 */
final class HomeMessageHandler extends Handler {
	
	final HomeActivity activity;
	
	HomeMessageHandler(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 2) {
			MainTabItemHolder itemHolder = (MainTabItemHolder) activity.tabViews.get(3);
			itemHolder.tipView.setVisibility(activity.unusedCounter <= 0 ? View.GONE : View.VISIBLE);
			// Counts above 99 show a plain dot instead of a number. For example, 150 shows the
			// dot, 5 shows "5", and 0 or less hides both.
			if (activity.unusedCounter > 99) {
				itemHolder.dotView.setVisibility(View.VISIBLE);
				itemHolder.tipView.setVisibility(View.GONE);
			} else if (activity.unusedCounter <= 0) {
				itemHolder.dotView.setVisibility(View.GONE);
				itemHolder.tipView.setVisibility(View.GONE);
			} else {
				itemHolder.dotView.setVisibility(View.GONE);
				itemHolder.tipView.setVisibility(View.VISIBLE);
				itemHolder.tipView.setText(activity.unusedCounter + "");
			}
			activity.updatePersonBadge();
		} else if (3 == message.what) {
			activity.updateDynamicsBadge();
			activity.updatePersonBadge();
		}
	}
}
