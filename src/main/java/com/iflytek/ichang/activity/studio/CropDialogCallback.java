/*
 * Confirmation callback for the crop prompt that opens CropListActivity with the song's resource
 * number, lyrics and original start and end times.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CropDialogCallback implements DialogCallback {
	final CropItemListener listener;

	CropDialogCallback(CropItemListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object arg) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonIndex, Object arg) {
		// Index 1 is the confirm entry of the cancel/confirm pair; cancel, dismissal or a song
		// that has become null do nothing.
		if (1 == buttonIndex && this.listener.listener.activity.song != null) {
			CropListActivity.startCrop(this.listener.listener.activity, this.listener.listener.activity.resNo, this.listener.listener.activity.song.irc, this.listener.listener.activity.originalStartTime, this.listener.listener.activity.originalEndTime);
		}
	}
}
