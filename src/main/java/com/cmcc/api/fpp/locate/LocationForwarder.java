/*
 * Relays location provider callbacks to a NetworkLocator. Each new fix replaces its lastLocation,
 * disabling the provider clears it, and re-enabling restarts updates by stopping and then starting
 * them.
 */
package com.cmcc.api.fpp.locate;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationForwarder implements LocationListener {
	final NetworkLocator owner;
	LocationForwarder(NetworkLocator owner) { this.owner = owner; }
	public final void onLocationChanged(Location extra) {
		owner.lastLocation = extra;
	}
	public final void onProviderDisabled(String provid) {
		owner.lastLocation = null;
	}
	public final void onProviderEnabled(String provid) {
		owner.stopUpdates();
		owner.startUpdates();
	}
	public final void onStatusChanged(String provid, int status, Bundle extra) {}
}
