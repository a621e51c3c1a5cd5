/*
 * Marks the tapped device row as selected in the adapter's highlight and in the activity's
 * selectedIndex, which BluetoothDeviceActivity.onClick uses to pick the entry.
 */
package com.iflytek.migu.music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final BluetoothDeviceActivity activity;

	DeviceItemClickListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the pull-to-refresh header comes before the rows
		position -= ((ListView) parent).getHeaderViewsCount();
		// With one header view, tapping list position 1 selects entry 0, the placeholder.
		activity.deviceAdapter.setSelectedPosition(position);
		activity.deviceAdapter.notifyDataSetChanged();
		activity.selectedIndex = position;
	}
}
