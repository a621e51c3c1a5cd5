package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.OnCompleteListener;

/**
 * Retry from the tip view reloads the message list.
 */
final class SystemMsgRetryListener implements OnCompleteListener {
	final SystemMsgActivity activity;
	
	SystemMsgRetryListener(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public final void onComplete() {
		// Same reload as the click listener.
		this.activity.loadData();
	}
}
