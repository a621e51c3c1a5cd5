package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Only button 1 deletes the upload task; paramObject must be its String id.
 */
final class DynamicDialogListener implements DialogCallback {
	final DynamicFragment fragment;

	DynamicDialogListener(DynamicFragment paramDynamicsFragment) {
		this.fragment = paramDynamicsFragment;
	}

	@Override
	public final void onButtonClicked(Dialog paramDialog, int paramInt,
			Object paramObject) {
		if ((1 == paramInt) && (this.fragment.dynamicController != null)) {
			this.fragment.dynamicController.deleteUploadTaskItem((String) paramObject);
		}
	}

	@Override
	public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
	}
}
