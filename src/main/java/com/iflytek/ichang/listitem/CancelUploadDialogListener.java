/*
 * Handles the cancel-upload confirmation dialog for an uploading photo row: button index 1 removes
 * the row's photo through the row's fragment, while button 0 and cancelling the dialog do nothing.
 */
package com.iflytek.ichang.listitem;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CancelUploadDialogListener implements DialogCallback {

	private final UploadingPhotoHolder owner;

	CancelUploadDialogListener(UploadingPhotoHolder uploadingPhotoHolder) {
		owner = uploadingPhotoHolder;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button, Object param) {
		switch (button) {
			case 0:
				break;
			case 1:
				owner.fragment.removePhotoDynamic(owner.photo);
				break;
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object param) {
	}
}
