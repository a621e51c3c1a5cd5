package com.iflytek.ichang.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.util.List;
import java.util.Locale;

/**
 * Locates the device once, from the network provider (else GPS), and reports the place with its
 * city found by reverse geocoding. Starts on construction; stop() gives up.
 */
public final class LocationHelper implements LocationListener {
	private final Context context;
	private LocationCallback callback;
	private LocationManager manager;
	private IChangAsyncTask<Void, Void, String[]> geocoding;

	@SuppressLint("MissingPermission")
	public LocationHelper(Context context, LocationCallback callback) {
		this.context = context.getApplicationContext();
		this.callback = callback;
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
		try {
			String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
			manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
		} catch (Exception e) {
			// No provider or no permission: nothing is reported and the caller's timeout applies.
			LogUtils.logError("LocationHelper", LogUtils.stackTraceToString(e));
		}
	}

	public void stop() {
		callback = null;
		if (geocoding != null) {
			geocoding.cancel(false);
		}
		if (manager != null) {
			manager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		final LocationCallback cb = callback;
		stop();
		if (cb == null) {
			return;
		}
		// Reverse geocoding may go to the network, so it runs off the main thread; cb is told back on
		// the main thread unless stop() comes first.
		geocoding = new IChangAsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				String cityId = null, province = null, city = null, address = null;
				try {
					List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						Address a = found.get(0);
						cityId = a.getPostalCode();
						province = a.getAdminArea();
						city = a.getLocality();
						address = a.getAddressLine(0);
					}
				} catch (Exception e) {
					LogUtils.logError("LocationHelper", LogUtils.stackTraceToString(e));
				}
				return new String[] { cityId, province, city, address };
			}

			@Override
			protected void onPostExecute(String[] place) {
				cb.onLocated(location.getLatitude(), location.getLongitude(), place[0], place[1], place[2], place[3]);
			}
		}.execute();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
