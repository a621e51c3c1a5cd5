/*
 * Wraps the platform LocationManager's network provider behind a singleton. init fetches the
 * LocationManager and must run before startUpdates. Without it, requestLocationUpdates throws on
 * the null manager, the exception is swallowed and updating stays false. Updates go to a
 * LocationForwarder built with this object and are delivered on the main looper. lastLocation is
 * package-visible, and stopUpdates clears it so that getLastLocation falls back to the provider's
 * last known fix.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public final class NetworkLocator {
    private Context context = null;
    private LocationManager locationManager = null;
    private LocationForwarder listener = null;
    private static NetworkLocator instance = null;
    private boolean updating = false;
    Location lastLocation = null;

    private NetworkLocator(Context context) {
        this.context = context;
    }

    public static NetworkLocator getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkLocator(context);
        }

        return instance;
    }

    public final void init() {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
    }

    public final boolean isUpdating() {
        return updating;
    }

    public final boolean isNetworkProviderEnabled() {
        return (locationManager != null)
                && (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Calling this while already updating does nothing. Updates are requested with a minimum
     * interval of 1000 ms and a minimum distance of 5 m, the units the Android API uses.
     */
    public final void startUpdates() {
        try {
            if (updating)
                return;
            if (listener == null)
                listener = new LocationForwarder(this);
            Looper looper = Looper.getMainLooper();     
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    1000, 5.0F, listener, looper);
            updating = true;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the cached fix if there is one. Otherwise it asks for the provider's last known
     * location and caches the result, which can itself be null. A null manager, from init never
     * running, also gives null.
     */
    public final Location getLastLocation() {
        if ((lastLocation == null) && (locationManager != null))
            lastLocation = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return lastLocation;
    }

    /**
     * updating is cleared even when no listener was ever registered. If removeUpdates throws, that
     * reset is skipped, but lastLocation is still cleared.
     */
    public final void stopUpdates() {
        try {
            if ((updating) && (locationManager != null) && (listener != null))
                locationManager.removeUpdates(listener);
            updating = false;
        } catch (Exception e) {

        }
        lastLocation = null;
    }
}
