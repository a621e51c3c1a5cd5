package com.iflytek.migu.music;

import android.widget.ListView;

/**
 * Pull to refresh resets the list and the selection, then restarts discovery.
 */
final class RefreshListener implements com.handmark.pulltorefresh.library.n<ListView> {
	final BluetoothDeviceActivity activity;

	RefreshListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.deviceEntries.clear();
		activity.addDefaultDevice();
		activity.deviceAdapter.setSelected(-1);
		activity.deviceAdapter.notifyDataSetChanged();
		activity.selectedIndex = -1;
		activity.startDiscovery();
		// The refresh indicator is cleared right away and does not wait for discovery to finish.
		activity.deviceListView.o();
	}

	@Override
	public final void b() {
		activity.deviceListView.o();
	}
}
