/*
 * Fetches the next batch of works when the list loader reports onComplete, by calling
 * loadWorks(false); the refresh listener passes true instead.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class MyWorksLoadMoreListener implements ActionListener {
	final MyWorksListActivity activity;

	MyWorksLoadMoreListener(MyWorksListActivity worksActivity) {
		this.activity = worksActivity;
	}

	@Override
	public final void onComplete() {
		this.activity.loadWorks(false);
	}
}
