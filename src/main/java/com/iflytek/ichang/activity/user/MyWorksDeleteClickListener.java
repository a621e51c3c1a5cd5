/*
 * Handles the delete button on the works list. When at least one work is selected, it passes the
 * whole selection map to the activity's delete confirmation; otherwise the click does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MyWorksDeleteClickListener implements View.OnClickListener {
	final MyWorksListActivity activity;

	MyWorksDeleteClickListener(MyWorksListActivity worksActivity) {
		this.activity = worksActivity;
	}

	@Override
	public final void onClick(View view) {
		if (!this.activity.selectedWorks.isEmpty()) {
			this.activity.confirmDeleteWorks(this.activity.selectedWorks);
		}
	}
}
