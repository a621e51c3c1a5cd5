/*
 * Click listener that finishes the BluetoothDeviceActivity it was built with; the device screen's
 * back view uses it.
 */
package com.iflytek.migu.music;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final BluetoothDeviceActivity activity;

	BackClickListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
