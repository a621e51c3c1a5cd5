/*
 * Launch task 104. It requests recommendation notices when the controller exists, then schedules
 * the KTV check through HomeActivity.scheduleKtvCheck.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;

final class HomeTaskRecommendNotify extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskRecommendNotify(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		if (activity.recommendNotifyController != null) {
			activity.recommendNotifyController.requestRecommendNotify();
		}
		HomeActivity.scheduleKtvCheck(activity);
	}
	
	@Override
	public final int getId() {
		return 104;
	}
}
