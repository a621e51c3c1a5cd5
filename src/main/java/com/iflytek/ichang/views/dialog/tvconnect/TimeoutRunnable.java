/*
 * Delayed task run when no channel has appeared in time: it shows the timeout view (state 3) and
 * hides the progress bar.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.view.View;

final class TimeoutRunnable implements Runnable {

	final TvConnectDialog	dialog;

	TimeoutRunnable(final TvConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.showState(3);
		dialog.progressBar.setVisibility(View.GONE);
	}

}
