/*
 * Loads the next person center page when the loader reports onComplete, using loadList(false) as
 * the retry button does.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class PersonCenterLoadMoreListener implements ActionListener {
	final PersonCenterActivity activity;

	PersonCenterLoadMoreListener(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void onComplete() {
		this.activity.loadList(false);
	}
}
