/*
 * Prepares a local work for playback and passes it to activity.play. doInBackground clears the
 * work's upload resources. A coverType 64 work without a positive worksTime is first handed to
 * WorksManager to compute its duration, and doInBackground returns null for it. onPostExecute then
 * calls play(null), and LocalRecordWorksTimeListener later calls play again with the work.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class LocalRecordLoadTask extends IChangAsyncTask {
	final LocalRecordActivity activity;

	LocalRecordLoadTask(LocalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Works works = null;
		if (null != params && params.length > 0) {
			works = (Works) params[0];
			if (works != null) {
				works.clearUploadResources();
				if (64 == works.coverType && works.worksTime <= 0) {
					// 时长未知时先计算时长，计算完成后再回调
					WorksManager.getInstance().initGeneralWorksTime(works, new LocalRecordWorksTimeListener(this));
					works = null;
				}
			}
		}
		return works;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Works works = (Works) result;
		activity.play(works);
	}

}
