/*
 * Handles the answer to MakeMvActivity's exit prompt: buttonType 0 finishes the activity, while
 * buttonType 1 and cancelling keep it open. This mapping is the reverse of
 * CappellaExitDialogListener's.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class MakeMvExitDialogListener implements DialogCallback {
	final MakeMvActivity activity;

	MakeMvExitDialogListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object source) {

	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonType, Object source) {
		switch (buttonType) {
		case 0:
			activity.finish();
			break;
		case 1:
			break;
		}
	}

}
