/*
 * Click listener for the device screen's help icon; it opens HelpActivity using the activity's
 * stored context.
 */
package com.iflytek.migu.music;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final BluetoothDeviceActivity activity;

	SettingsClickListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HelpActivity.launch(activity.context);
	}
}
