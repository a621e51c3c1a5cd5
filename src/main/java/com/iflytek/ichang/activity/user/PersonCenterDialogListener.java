/*
 * Dialog callback created by the avatar callback for its message dialog. Both the button and
 * cancel hooks have empty bodies.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class PersonCenterDialogListener implements DialogCallback {
	final PersonCenterAvatarCallback owner;

	PersonCenterDialogListener(PersonCenterAvatarCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button, Object extra) {
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object action) {
	}
}
