/*
 * Handles the answer to CappellaActivity's exit prompt: buttonType 1 dismisses the dialog and
 * finishes the activity. buttonType 0 and cancelling the dialog leave the screen open and do
 * nothing else.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CappellaExitDialogListener implements DialogCallback {
	final CappellaActivity activity;

	CappellaExitDialogListener(CappellaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object source) {

	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonType, Object source) {
		switch (buttonType) {
		case 0:
			break;
		case 1:
			activity.dismissDialog();
			activity.finish();
			break;
		}
	}

}
