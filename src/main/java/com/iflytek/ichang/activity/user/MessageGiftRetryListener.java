/*
 * Retry action for the message screen. It loads the next page, the same call the click handler
 * makes.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class MessageGiftRetryListener implements ActionListener {
    final MessageGiftActivity activity;

    MessageGiftRetryListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onComplete() {
		activity.loadNextPage();
	}
	
}
