/*
 * Wraps the shared GpsProvider and NetworkLocator singletons and toggles between them. initialize
 * must run first: it starts GPS and makes the network locator fetch the LocationManager that its
 * startUpdates relies on. Each switch method stops one source before starting the other, under a
 * lock on the class. The is*Active checks count a source as active only while the other one is not
 * updating.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.location.Location;

public class GpsController {
    private GpsProvider gps = null;
    private NetworkLocator networkLocator = null;
    private static GpsController instance = null;

    private GpsController(Context context) {
        gps = GpsProvider.getInstance(context);
        networkLocator = NetworkLocator.getInstance(context);
    }

    /**
     * Only the context from the first call is used. Later calls return the same object whatever
     * context they pass.
     */
    public static GpsController getInstance(Context context) {
        if (instance == null)
            instance = new GpsController(context);

        return instance;
    }

    public final void initialize() {
        synchronized (GpsController.class) {
            gps.init();
            gps.start();
            // This only fetches the LocationManager, so network updates stay off until
            // switchToNetwork.
            networkLocator.init();
        }
    }

    public final void switchToNetwork() {
        synchronized (GpsController.class) {
            gps.stop();
            networkLocator.startUpdates();
        }
    }

    public final void switchToGps() {
        synchronized (GpsController.class) {
            networkLocator.stopUpdates();
            gps.start();
        }
    }

    public final void stopAll() {
        synchronized (GpsController.class) {
            gps.stop();
            networkLocator.stopUpdates();
        }
    }

    public final boolean isNetworkActive() {
        return (!gps.isListening()) && networkLocator.isUpdating();
    }

    public final boolean isGpsActive() {
        return gps.isListening() && (!networkLocator.isUpdating());
    }

    public final Location getGpsLocation() {
        return gps.getLastLocation();
    }

    public final Location getNetworkLocation() {
        return networkLocator.getLastLocation();
    }

    public final boolean isGpsEnabled() {
        return gps.isGpsEnabled();
    }

    public final boolean isNetworkEnabled() {
        return networkLocator.isNetworkProviderEnabled();
    }
}
