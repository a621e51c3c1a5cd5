/*
 * Receives a location fix on behalf of UserAddressLocator and writes into its package-private
 * fields. It cancels the pending timeout, stops and drops the helper, builds a new UserAddress
 * from the fix and compares it with the saved address from UserAddress.getMyAddress(). A changed
 * city saves, notifies, broadcasts and marks located. Coordinates equal to the saved ones change
 * nothing. Any other fix with a city code is saved and listeners are notified.
 */
package com.iflytek.ichang.utils;

import android.content.Intent;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;

/**
 * Stores a located address and decides whether to save it, broadcast it and notify listeners,
 * based on the saved address; launch task 103 is completed on every branch.
 */
final class UserAddressLocationCallback implements LocationCallback {
	final UserAddressLocator owner;

	UserAddressLocationCallback(UserAddressLocator owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocated(Double latitude, Double longitude, String cityId, String provinceId, String cityName, String address) {
		// The timeout is cancelled first so TimeoutHandler cannot stop the locator or complete the
		// task a second time.
		owner.timeoutHandler.removeMessages(1);
		if (owner.locator != null) {
			owner.locator.stop();
		}
		// A new object is built for every fix, so the object stored by an earlier fix is not
		// altered here.
		owner.address = new UserAddress();
		owner.address.latitude = latitude;
		owner.address.longitude = longitude;
		owner.address.city = cityName;
		owner.address.address = address;
		owner.address.province = provinceId;
		owner.address.cityCode = cityId;

		owner.address.setRealAddress(owner.address);
		// After a fix, locator is always null and the helper it held has been stopped.
		owner.locator = null;

		if (EmptyUtils.isNotEmpty(owner.address.cityCode)) {
			UserAddress myAddress = UserAddress.getMyAddress();
			// A change of city counts only when the saved address already has a non-blank city
			// code; with none saved, the coordinate or else branch runs instead.
			if (!owner.address.cityCode.equals(myAddress.cityCode) && (myAddress.cityCode != null) && EmptyUtils.isNotEmpty(myAddress.cityCode.trim())) {
				// located is set only on this city-change branch.
				owner.located = true;

				if (owner.address != null) {
					UserAddress.setMyAddress(owner.address);
					PreferenceHelper.getInstance(owner.context).putObject(owner.address);
				}

				owner.notifyListeners();

				// The broadcast goes out only when the city changed; the same-city update below
				// only saves and notifies.
				owner.context.sendBroadcast(new Intent("com.kdxf.kalaok.tools.AutomaticLocation.locationChange"));
				BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(103);
				if (task != null) {
					task.complete();
				}
			} else if ((owner.address.latitude == myAddress.latitude) && (owner.address.longitude == myAddress.longitude)) {
				BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(103);
				if (task != null) {
					task.complete();
				}
			} else {
				// For a valid address, the saved object's coordinates are updated in place;
				// setMyAddress below then stores the new object either way.
				if (owner.address.addressIsValid()) {
					myAddress.latitude = owner.address.latitude;
					myAddress.longitude = owner.address.longitude;
				}
				if (owner.address != null) {
					UserAddress.setMyAddress(owner.address);
					PreferenceHelper.getInstance(owner.context).putObject(owner.address);
				}
				owner.notifyListeners();
				BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(103);
				if (task != null) {
					task.complete();
				}
			}
		} else {
			// Without a city code nothing is saved, but the launch task is still completed.
			BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(103);
			if (task != null) {
				task.complete();
			}
		}
		// Runs on every fix, whichever branch was taken.
		StatisticsReporter.reportLocation();
	}
}
