/*
 * Launch task 105, the KTV box check. HomeKtvFindRunnable and HomeKtvDialogRunnable look it up by
 * this id to complete it.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;

final class HomeTaskKtvCheck extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskKtvCheck(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		HomeActivity.runKtvCheck(activity);
	}
	
	@Override
	public final int getId() {
		return 105;
	}
}
