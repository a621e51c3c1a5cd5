/*
 * Retry button handler that reloads works with loadWorks(false), the same call the load-more
 * listener makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MyWorksRetryClickListener implements View.OnClickListener {
	final MyWorksListActivity activity;

	MyWorksRetryClickListener(MyWorksListActivity worksActivity) {
		this.activity = worksActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadWorks(false);
	}
}
