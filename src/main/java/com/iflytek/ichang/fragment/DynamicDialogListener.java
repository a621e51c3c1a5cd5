/*
 * Handles the upload-task dialog for the dynamic fragment by handing the chosen task id to its
 * controller; cancelling does nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Only button 1 deletes the upload task; extra must be its String id.
 */
final class DynamicDialogListener implements DialogCallback {
	final DynamicFragment fragment;

	DynamicDialogListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button,
			Object extra) {
		// Nothing happens while the fragment's controller is null.
		if ((1 == button) && (this.fragment.dynamicController != null)) {
			this.fragment.dynamicController.deleteUploadTaskItem((String) extra);
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
	}
}
