/*
 * Runs on the main thread one second after HomeKtvFindRunnable started the remote-control client.
 * It decides from the discovered channels whether to offer phone remote control.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ktv.alljoyn.AllJoynManager;
import com.iflytek.ktv.alljoyn.RemoteController;

/**
 * 显示K集盒子线程
 * @see HomeActivity
 */
final class HomeKtvDialogRunnable implements Runnable {
	final HomeKtvFindRunnable findRunnable;
	
	HomeKtvDialogRunnable(HomeKtvFindRunnable findRunnable) {
		this.findRunnable = findRunnable;
	}
	
	@Override
	public final void run() {
		if (!AllJoynManager.globalInstance().hasChannels()) {
			// When no box is found, launch task 105 is completed so the launch batch can move on.
			BatchTask batchTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(105);
			if (batchTask != null) {
				batchTask.complete();
			}
		} else {
			findRunnable.activity.showDialog("发现咪咕盒子", "在同WiFi下发现已启动天天K歌家庭\nKTV，是否进入手机遥控？", new String[] { "取消", "进入" }, false, "ktv");
			// Remembering the find makes HomeKtvFindRunnable skip the search on later launches.
			PreferenceHelper.getInstance(findRunnable.activity.getApplicationContext()).putBoolean("KTV_FIND_BOX", true);
		}
		// The client is released on both paths.
		RemoteController.getInstance().releaseClient();
	}
}
