/*
 * Retry action for the notification screen. It calls loadData with the refresh flag false, like
 * the reload click handler.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class MessageNotificationRetryListener implements ActionListener {
    final MessageNotificationActivity activity;

    MessageNotificationRetryListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onComplete() {
		activity.loadData(false);
	}
	
}
