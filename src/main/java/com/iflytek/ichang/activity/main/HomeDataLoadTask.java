/*
 * Runs one unread-count refresh on a background thread by calling HomeActivity's message listener
 * with type 0 and no data.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.alex.os.task.IChangAsyncTask;

/**
 * 在后台触发一次消息数据变化通知
 */
final class HomeDataLoadTask extends IChangAsyncTask {
	final HomeActivity activity;
	
	HomeDataLoadTask(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] pParams) {
		activity.msgListener.dataChange(0, null);
		return null;
	}
}
