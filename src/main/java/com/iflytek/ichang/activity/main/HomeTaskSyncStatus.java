/*
 * Launch task 100, which runs VersionChecker's version check with a dialog against the activity's
 * context. The id lets BatchTaskManager find the task.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.utils.VersionChecker;

final class HomeTaskSyncStatus extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskSyncStatus(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		VersionChecker.checkAppVersionWithDialog(activity.context, false);
	}
	
	@Override
	public final int getId() {
		return 100;
	}
}
