/*
 * Delayed task of the connection dialog that connects on its own when the channel list holds
 * exactly one entry.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ktv.alljoyn.RemoteController;

final class AutoConnectRunnable implements Runnable {

	final TvConnectDialog	dialog;

	AutoConnectRunnable(final TvConnectDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void run() {

		if (dialog.channelAdapter.getCount() == 1) {
			String channel = (String) dialog.channelAdapter.getItem(0);
			// If no connection is already under way, it connects and shows state 4, the connecting
			// view.
			if (!RemoteController.getInstance().connecting()) {
				LogUtils.logError("Elwood", "autoConnect->" + channel);
				RemoteController.getInstance().connect(channel);
				dialog.showState(4);
			}
		}
	}
}
