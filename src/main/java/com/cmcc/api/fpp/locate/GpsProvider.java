/*
 * Process-wide singleton that listens for GPS fixes and keeps the latest one. getInstance keeps
 * the first Context it is given. init must run before start, and start registers this object on
 * the main looper, so onLocationChanged runs there and overwrites lastLocation. getLastLocation
 * falls back to the system's last known GPS fix when nothing is held.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Wraps the GPS provider the way NetworkLocator wraps the network one; ReportScheduler clears
 * the kept fix after a while.
 */
public final class GpsProvider implements LocationListener {
	private Context context = null;
	private LocationManager locationManager = null;
	private static GpsProvider instance = null;
	private boolean listening = false;
	private Location lastLocation = null;

	private GpsProvider(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized; once the instance exists, later calls ignore their context argument.
	 */
	public static GpsProvider getInstance(Context context) {
		if (instance == null) {
			instance = new GpsProvider(context);
		}
		return instance;
	}

	public final void init() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public final boolean isGpsEnabled() {
		return (locationManager != null)
				&& (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	public final void start() {
		try {
			if (listening)
				return;
			// Asks for updates at most every 1000 ms or after 5 m of movement. Before init,
			// locationManager is null, so this call throws, the exception is swallowed and
			// listening stays false.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5.0F, this,
					Looper.getMainLooper());
			listening = true;
		} catch (Exception e) {
			return;
		}
	}

	public final void stop() {
		try {
			if (listening && (locationManager != null))
				locationManager.removeUpdates(this);
		} catch (Exception e) {
		}
		// Reset even when removeUpdates threw, so a later start registers again.
		listening = false;
	}

	public final boolean isListening() {
		return listening;
	}

	public final Location getLastLocation() {
		// The fallback fix is kept in lastLocation, so later calls return it until a new fix,
		// clearLocation or a provider disable replaces it.
		if ((lastLocation == null) && (locationManager != null))
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return lastLocation;
	}

	public final void clearLocation() {
		lastLocation = null;
	}

	public final void onLocationChanged(Location location) {
		lastLocation = location;
	}

	public final void onProviderDisabled(String provider) {
		// Dropping the fix makes the next getLastLocation ask the system for its last known fix
		// again.
		lastLocation = null;
	}

	public final void onProviderEnabled(String provider) {
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
