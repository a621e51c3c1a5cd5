/*
 * Deletes every selected local work in the background and then prunes the activity's list.
 * doInBackground takes the selection map as params[0] and records in deletedIds the id of each
 * work that WorksManager reports as deleted. onPostExecute removes those ids from activity.works
 * and, on success, updates the screen. onPreExecute shows a progress message, and onPostExecute
 * dismisses it.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.views.HintType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

final class LocalRecordBatchDeleteTask extends IChangAsyncTask {
	final LocalRecordActivity activity;
	/**
	 * Filled by doInBackground and read by onPostExecute, so only works that were really deleted
	 * leave the list.
	 */
	private final HashSet<String> deletedIds = new HashSet<String>();

	LocalRecordBatchDeleteTask(LocalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		HashMap<String, Works> worksMap = (HashMap<String, Works>) params[0];
		// isSuccess is overwritten on each pass, so the returned flag is the outcome of the last
		// deletion in map order. For example, A deleted and then B failed returns false, even
		// though A is gone. An empty map returns false.
		boolean isSuccess = false;
		for (Map.Entry<String, Works> entry : worksMap.entrySet()) {
			Works works = entry.getValue();
			isSuccess = WorksManager.getInstance().deleteWork(works, true);
			if (isSuccess) {
				deletedIds.add(works.workId);
			}
		}
		return isSuccess;

	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean isSuccess = (Boolean) result;
		super.onPostExecute(isSuccess);
		Iterator<Works> iterator = activity.works.iterator();
		// Removal is by id, not by the overall flag, so works that failed to delete stay in the
		// list even when the result is false.
		for (; null != iterator && iterator.hasNext();) {
			Works item = iterator.next();
			if (deletedIds.contains(item.workId)) {
				iterator.remove();
			}
		}
		activity.dismissDialog();
		if (isSuccess) {
			activity.rightButton.performClick();
			// When the list is empty after the deletion, the right button is hidden and the hint
			// view switches to the no-local-works state.
			if (activity.works.size() == 0) {
				activity.rightButton.setVisibility(View.GONE);
				activity.baseHintView.showState(HintType.NO_LOCAL_WORKS);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showMessageDialog("正在删除，请等待...", true, null);
	}

}
