/*
 * Handles SystemSettingActivity's clear-cache confirmation. Button 1 on the dialog tagged 1
 * replaces the confirmation with a progress text dialog, then starts the clearing.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class ClearCacheDialogListener implements DialogCallback {
	final SystemSettingActivity activity;

	ClearCacheDialogListener(SystemSettingActivity systemSettingActivity) {
		super();
		activity = systemSettingActivity;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object tag) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button, Object tag) {
		// tag is compared with a boxed Integer 1, so other tags are ignored and a null tag throws.
		if (!tag.equals(1))
			return;
		if (1 == button) {
			activity.clearCacheDialog.dismiss();
			activity.clearCacheDialog = DialogHelper.showTextDialog("正在清除...", null, true, tag);
			activity.clearCache();
		}
	}
}
