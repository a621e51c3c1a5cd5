/*
 * Retry button handler that calls loadList(false), the same call the load-more listener makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class PersonCenterRetryClickListener implements View.OnClickListener {
	final PersonCenterActivity activity;

	PersonCenterRetryClickListener(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadList(false);
	}
}
