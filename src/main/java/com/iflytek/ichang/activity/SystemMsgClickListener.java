/*
 * Click listener that reloads the system message list through the activity's loadData.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SystemMsgClickListener implements View.OnClickListener {
	final SystemMsgActivity activity;
	
	SystemMsgClickListener(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public final void onClick(View clickView) {
		this.activity.loadData();
	}
}
