/*
 * Click handler for a channel row: unless a connection is already under way, it connects to the
 * channel string held in the view's tag and shows the dialog's connecting view.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.view.View;

import com.iflytek.ktv.alljoyn.RemoteController;

/**
 * item点击<br>
 *
 */
final class ChannelClickListener implements View.OnClickListener {

	final ChannelAdapter	adapter;

	ChannelClickListener(final ChannelAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {

		if (!RemoteController.getInstance().connecting()) {
			RemoteController.getInstance().connect(v.getTag().toString());
			this.adapter.dialog.showState(4);
		}
	}
}
