/*
 * Pull-to-refresh handler for the device list. Pulling down resets the list to the placeholder,
 * clears the selection in both the adapter and the activity, and restarts discovery. Pulling up
 * only ends the refresh indicator.
 */
package com.iflytek.migu.music;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final BluetoothDeviceActivity activity;

	RefreshListener(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.deviceEntries.clear();
		activity.addDefaultDevice();
		activity.deviceAdapter.setSelectedPosition(-1);
		activity.deviceAdapter.notifyDataSetChanged();
		activity.selectedIndex = -1;
		activity.startDiscovery();
		// This runs as soon as startDiscovery returns, not when discovery ends. Found devices
		// arrive later through DeviceCallback.onFound.
		activity.deviceListView.onRefreshComplete();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.deviceListView.onRefreshComplete();
	}
}
