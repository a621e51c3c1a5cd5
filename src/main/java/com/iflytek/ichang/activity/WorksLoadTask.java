/*
 * Background task that prepares the first Works argument for SimplePlayActivity and hands it to
 * onWorksLoaded.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class WorksLoadTask extends IChangAsyncTask {
	final SimplePlayActivity activity;
	
	WorksLoadTask(SimplePlayActivity simplePlayActivity) {
		this.activity = simplePlayActivity;
	}
	@Override
	protected final Object doInBackground(Object[] tasks) {
		Works[] works = (Works[]) tasks;
		Works w = null;
		if (works != null && works.length > 0) {
			Works work = works[0];
			if (work != null) {
				// Upload resources are cleared on every non-null work, before the cover type is
				// checked.
				work.clearUploadResources();
				// A general cover with no positive worksTime is timed by WorksManager, whose
				// callback delivers the work. The task then returns null, so onPostExecute also
				// calls onWorksLoaded with null.
				if (Works.COVER_TYPE_GENERAL == work.coverType && work.worksTime <= 0)
					WorksManager.getInstance().initGeneralWorksTime(work,
							new WorksTimeCallback(this));
				else
					w = work;
			}
		}
		return w;
	}
	@Override
	protected final void onPostExecute(Object result) {
		Works work = (Works) result;
		this.activity.onWorksLoaded(work);
	}
}
