/*
 * Dialog callback that maps the button index to an action: 0 closes the recording screen, and 1
 * opens the system settings while the screen stays open.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * The microphone-permission dialog of the recording screen: "取消" leaves the screen, "打开设置"
 * opens the system settings.
 */
final class OpenSettingsListener implements DialogCallback {
	final SongRecordActivity activity;

	OpenSettingsListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object arg) {
		if (which == 0) {
			activity.finish();
		} else if (which == 1) {
			CommonUtils.openSystemSettings(activity);
		}
	}

	/**
	 * Cancelling the dialog does nothing, so the recording screen stays open.
	 */
	@Override
	public final void onCancelDialog(Dialog dialog, Object arg) {
	}
}
