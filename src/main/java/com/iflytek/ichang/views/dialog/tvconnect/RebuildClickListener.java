/*
 * Shared by both retry buttons: it asks AllJoynManager to rebuild the client, then shows the
 * search view (state 2), which also reloads the channel list.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.view.View;

import com.iflytek.ktv.alljoyn.AllJoynManager;

/**
 * 重建点击事件<br>
 *
 */
final class RebuildClickListener implements View.OnClickListener {

	final TvConnectDialog	dialog;

	RebuildClickListener(final TvConnectDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		AllJoynManager.globalInstance().rebuildClient();
		dialog.showState(2);
	}
}
