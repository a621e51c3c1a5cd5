/*
 * Positive-button handler of the pairing-failure dialog. It dismisses the dialog and sets the
 * field to null, then opens the system Bluetooth settings screen.
 */
package com.iflytek.migu.music;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements android.content.DialogInterface.OnClickListener {
	final BluetoothDeviceActivity activity;

	OpenSettingsListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}

		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(intent);
	}
}
