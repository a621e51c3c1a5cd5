/*
 * Negative-button handler of the pairing-failure dialog. It dismisses the activity's alertDialog
 * and sets it to null, and does nothing if the field is already null.
 */
package com.iflytek.migu.music;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final BluetoothDeviceActivity activity;

	CancelDialogListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}
	}
}
