package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loading more appends a page, so refresh is false.
 */
final class MyWorksLoadMoreListener implements ActionListener {
	final MyWorksListActivity activity;

	MyWorksLoadMoreListener(MyWorksListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onComplete() {
		this.activity.loadWorks(false);
	}
}
