/*
 * Retry action for the followed-people screen. It runs the same load of followed users as the
 * click handler.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class MyCarePersonRetryListener implements ActionListener {
    final MyCarePersonActivity activity;

    MyCarePersonRetryListener(MyCarePersonActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onComplete() {
	     activity.loadFollowUsers();
	}
	
}
