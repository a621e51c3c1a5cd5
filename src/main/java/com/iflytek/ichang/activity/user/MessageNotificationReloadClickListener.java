/*
 * Click handler that loads notification data with the refresh flag false, unlike the refresh click
 * and pull handlers, which pass true.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MessageNotificationReloadClickListener implements View.OnClickListener {
    final MessageNotificationActivity activity;

    MessageNotificationReloadClickListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.loadData(false);
	}
	
}
