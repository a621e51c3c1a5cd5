/*
 * Handles a two-button dialog: the first button closes the activity and the second opens system
 * settings.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class ExitDialogCallback implements DialogCallback {
	final SongRecordActivity activity;

	ExitDialogCallback(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonindex, Object extra) {
		if (buttonindex == 0) {
			this.activity.finish();
		} else if (1 == buttonindex) {
			// Clearing hasReported lets PlayerStatusRunnable queue its status-1 message again
			// after the user returns from settings.
			this.activity.hasReported = false;
			CommonUtils.openSystemSettings(this.activity);
		}
	}
}
