/*
 * Delayed jump to the nearby works screen with no transition animation, finishing this screen. It
 * is skipped if the activity is already finishing.
 */
package com.iflytek.ichang.activity;

final class NearbyFindJumpRunnable implements java.lang.Runnable {
	final NearbyFindActivity activity;

	NearbyFindJumpRunnable(NearbyFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!this.activity.isFinishing()) {
			NearbyWorksActivity.start(this.activity);
			this.activity.overridePendingTransition(0, 0);
			this.activity.finish();
		}
	}
}
