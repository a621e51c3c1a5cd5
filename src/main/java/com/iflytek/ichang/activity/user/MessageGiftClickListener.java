/*
 * Click handler that asks the message screen to load its next page of items.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MessageGiftClickListener implements View.OnClickListener {
    final MessageGiftActivity activity;

    MessageGiftClickListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.loadNextPage();
	}
	
}
