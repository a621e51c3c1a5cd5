/*
 * Toggles a work in the activity's selection map, keyed by uuid, then updates the layout with the
 * selected and total counts.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.listitem.ChooseCallback;

final class MyWorksSelectionListener implements ChooseCallback {
	final MyWorksListActivity activity;

	MyWorksSelectionListener(MyWorksListActivity worksActivity) {
		this.activity = worksActivity;
	}

	@Override
	public final boolean chooseWorks(WorksInfo info) {
		boolean wasSelected = this.activity.selectedWorks.containsKey(info.uuid);
		if (wasSelected) {
			this.activity.selectedWorks.remove(info.uuid);
		} else {
			this.activity.selectedWorks.put(info.uuid, info);
		}
		this.activity.updateLayout(this.activity.selectedWorks.size(), this.activity.worksList.size());
		// Returns the new state: true if the work was just added, false if it was just removed.
		return !wasSelected;
	}
}
