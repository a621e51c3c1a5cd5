/*
 * Callback that passes the works from WorksManager's time lookup to onWorksLoaded on the activity
 * held by the load task.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class WorksTimeCallback implements WorksManager.IOnGetWorksTime {
	final WorksLoadTask task;
	
	WorksTimeCallback(WorksLoadTask worksLoadTask) {
		this.task = worksLoadTask;
	}
	@Override
	public final void onGetWorksTime(Works works, Object...ptr) {
		this.task.activity.onWorksLoaded(works);
	}
}
