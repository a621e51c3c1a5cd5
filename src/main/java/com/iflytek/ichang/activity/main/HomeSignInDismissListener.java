/*
 * Reports to HomeActivity whether the sign-in dialog ended with the user signed, once it is
 * dismissed. The dialog is kept as a field because isSigned belongs to SignInDialog, not to
 * DialogInterface.
 */
package com.iflytek.ichang.activity.main;

import android.content.DialogInterface;

import com.iflytek.ichang.activity.SignInDialog;

final class HomeSignInDismissListener implements DialogInterface.OnDismissListener {
	final HomeSignInCallback callback;
	final SignInDialog dialog;
	
	HomeSignInDismissListener(HomeSignInCallback callback, SignInDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		callback.activity.onSignInResult(dialog.isSigned());
	}
}
