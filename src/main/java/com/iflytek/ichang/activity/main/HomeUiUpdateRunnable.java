/*
 * Runnable that only calls checkSignIn on the stored activity; whoever posts it chooses the
 * thread.
 */
package com.iflytek.ichang.activity.main;

/**
 * Runs the refresh task's sign-in check on the UI thread, since it may show the sign-in dialog.
 */
final class HomeUiUpdateRunnable implements Runnable {
	final HomeActivity activity;

	HomeUiUpdateRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.checkSignIn();
	}
}
