/*
 * Runs on the handler once mixing finishes. It hides the progress dialog if there is one, then
 * calls saveWork whether or not a dialog existed.
 */
package com.iflytek.ichang.activity.studio;

final class CappellaTuneDismissRunnable implements Runnable {

	final CappellaTuneMixListener mixListener;
	
	CappellaTuneDismissRunnable(final CappellaTuneMixListener mixListener) {
		this.mixListener = mixListener;
	}

	@Override
	public final void run() {
		if (this.mixListener.activity.progressDialog != null) {
			this.mixListener.activity.progressDialog.dismiss();
		}
		this.mixListener.activity.saveWork();
	}
}
