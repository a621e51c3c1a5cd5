/*
 * Toggles one work in the activity's selection and refreshes the select-all and delete controls. A
 * work already in worksById is removed and select mode is cleared. Otherwise the work is added,
 * and select mode turns on once the selection covers every listed work. The return value is true
 * when the work was added.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.listitem.WorksChooseCallback;

final class LocalRecordItemSelectListener implements WorksChooseCallback {
	final LocalRecordActivity activity;

	LocalRecordItemSelectListener(LocalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onWorksChoose(Works work) {
		boolean isCancel = activity.worksById.containsKey(work.workId);
		if (isCancel) {
			activity.worksById.remove(work.workId);
			activity.isSelectMode = false;
		} else {
			activity.worksById.put(work.workId, work);
			// Select-all is detected by equal sizes: with 5 works, the fifth distinct pick sets
			// isSelectMode.
			if (activity.worksById.size() == activity.works.size()) {
				activity.isSelectMode = true;
			}
		}
		activity.firstButton.setSelected(activity.isSelectMode);
		if (!activity.worksById.isEmpty()) {
			activity.secondButton.setSelected(true);
			activity.emptyText.setTextColor(activity.getResources().getColor(R.color.red_fe5431));
			// The label shows the count in red_fe5431, so 3 selected works give 删除（3）. An empty
			// selection falls back to black_333333 and the plain label.
			activity.emptyText.setText("删除（" + activity.worksById.size() + "）");
		} else {
			activity.secondButton.setSelected(false);
			activity.emptyText.setTextColor(activity.getResources().getColor(R.color.black_333333));
			activity.emptyText.setText("删除");
		}
		return !isCancel;
	}

}
