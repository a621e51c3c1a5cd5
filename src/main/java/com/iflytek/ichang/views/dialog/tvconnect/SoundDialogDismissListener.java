/*
 * Dismiss listener that SoundEffectDialog sets on itself; onDismiss has an empty body, so
 * dismissing runs nothing here.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.content.DialogInterface;

final class SoundDialogDismissListener implements DialogInterface.OnDismissListener {

	final SoundEffectDialog	dialog;

	SoundDialogDismissListener(final SoundEffectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {

	}
}
