/*
 * Looks for a home KTV box only until one has been found. Once the KTV_FIND_BOX preference is
 * true, launch task 105 is simply completed. Otherwise, on Wi-Fi, the client starts and
 * HomeKtvDialogRunnable checks the result.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.utils.MainHandler;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ktv.alljoyn.RemoteController;

/**
 * 检查K集盒子线程
 */
final class HomeKtvFindRunnable implements Runnable {
	final HomeActivity activity;
	
	HomeKtvFindRunnable(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (!PreferenceHelper.getInstance(activity.getApplicationContext()).getBoolean("KTV_FIND_BOX", false)) {
			if (NetworkUtils.isWifiConnected(activity)) {
				RemoteController.getInstance().initClient();
				// The one-second delay lets the client discover channels before
				// HomeKtvDialogRunnable checks them.
				MainHandler.postToMainDelayed(1000L, new HomeKtvDialogRunnable(this));
			}
		} else {
			BatchTask batchTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(105);
			if (batchTask != null) {
				batchTask.complete();
			}
		}
	}
}
