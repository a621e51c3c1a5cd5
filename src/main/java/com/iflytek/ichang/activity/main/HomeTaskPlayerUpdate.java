/*
 * Launch task 103, which starts the application's location helper. The id lets BatchTaskManager
 * find the task.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ttk.chang.IchangApplication;

final class HomeTaskPlayerUpdate extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskPlayerUpdate(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		IchangApplication.getInstance().locationHelper.startLocation();
	}
	
	@Override
	public final int getId() {
		return 103;
	}
}
