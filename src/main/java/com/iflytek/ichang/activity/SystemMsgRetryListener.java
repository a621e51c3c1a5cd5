/*
 * Action listener whose completion calls the system message activity's loadData to load the list
 * again.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class SystemMsgRetryListener implements ActionListener {
	final SystemMsgActivity activity;
	
	SystemMsgRetryListener(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public final void onComplete() {
		this.activity.loadData();
	}
}
