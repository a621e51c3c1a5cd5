/*
 * Handles the delete dialog's answer. It removes the song from the list shared through
 * RemoteController, refreshes the adapter, and tells the TV to drop the song when a connection
 * exists.
 */
package com.iflytek.ichang.adapter;

import android.app.Dialog;

import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

final class DeleteConfirmListener implements DialogCallback {
	final RequestedSongAdapter adapter;

	final KtvSongResourceEntity songEntity;

	DeleteConfirmListener(RequestedSongAdapter aAdapter,
			KtvSongResourceEntity songEntity) {
		adapter = aAdapter;
		this.songEntity = songEntity;
	}

	/**
	 * Cancelling leaves the list untouched.
	 */
	@Override
	public final void onCancelDialog(Dialog dialog, Object data) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonIndex,
			Object data) {
		// index 1 is the confirm button
		if (buttonIndex == 1) {
			RemoteController.getInstance().mRequestedSongList.remove(songEntity);
			adapter.notifyDataSetChanged();
			// The local removal happens even when disconnected; only the remote command depends on
			// the link.
			if (RemoteController.getInstance().connected()) {
				RemoteController.getInstance().sendMsg(
						Mobile2TVControler.deleteSongResourceCommand(songEntity.id));
			}
		}
	}
}
