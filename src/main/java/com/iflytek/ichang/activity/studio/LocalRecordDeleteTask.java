/*
 * Deletes one local work in the background and then removes it from the activity's list.
 * doInBackground takes the Works as params[0] and keeps it in deletedWorks only when WorksManager
 * reports success. onPostExecute dismisses the progress message shown in onPreExecute. On success
 * it also drops the matching entry, refreshes the adapter and shows the empty state when no works
 * are left.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.views.HintType;

import java.util.Iterator;

final class LocalRecordDeleteTask extends IChangAsyncTask {
	final LocalRecordActivity activity;
	/**
	 * Stays null unless the deletion succeeded, and onPostExecute reads it only on the success
	 * path.
	 */
	private Works deletedWorks;

	LocalRecordDeleteTask(LocalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Works works = (Works) params[0];
		boolean isSuccess = false;
		isSuccess = WorksManager.getInstance().deleteWork(works, true);
		if (isSuccess) {
			// The list is changed on the UI thread in onPostExecute, together with the adapter.
			deletedWorks = works;
		}
		return isSuccess;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean isSuccess = (Boolean) result;
		super.onPostExecute(isSuccess);
		activity.dismissDialog();
		if (isSuccess) {
			Iterator<Works> iterator = activity.works.iterator();
			for (; null != iterator && iterator.hasNext();) {
				Works works = iterator.next();
				if (deletedWorks.workId.equals(works.workId)) {
					iterator.remove();
					// Only the first entry with this workId is removed, and the scan stops there.
					break;
				}
			}
			activity.adapter.notifyDataSetChanged();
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
