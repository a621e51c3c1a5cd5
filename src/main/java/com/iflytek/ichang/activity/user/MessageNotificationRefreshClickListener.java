/*
 * Click handler that reloads the notification list with the refresh flag true, the same call a
 * pull makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MessageNotificationRefreshClickListener implements View.OnClickListener {
    final MessageNotificationActivity activity;

    MessageNotificationRefreshClickListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.loadData(true);
	}
	
}
