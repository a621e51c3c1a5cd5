/*
 * Tracks the latest GSM and CDMA signal strengths through a SignalStrengthReceiver, which writes
 * directly into gsmSignal and cdmaSignal. register attaches that receiver for the
 * "android.intent.action.SIG_STR" broadcast. unregister detaches it and clears the singleton, the
 * static context and the receiver, so the next getInstance builds a fresh tracker and receiver.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.content.IntentFilter;

public class LocationTracker {
    private static LocationTracker instance;
    private static Context context;

    private boolean registered = false;
    /**
     * These fields are package-private so that the receiver can assign them, and both read 0 until
     * the first broadcast arrives.
     */
    int cdmaSignal = 0;
    int gsmSignal;
    private static SignalStrengthReceiver receiver;

    private LocationTracker() {
        if (receiver == null)
            receiver = new SignalStrengthReceiver(this);
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }

        return instance;
    }

    /**
     * Modes "g" and "l" both read gsmSignal and "c" reads cdmaSignal. A null mode or any other
     * string gives 0.
     */
    public final int getSignalStrength(String mode) {
        int result = 0;
        if ((mode != null) && ((mode.equals("g")) || (mode.equals("l")))) {
            result = gsmSignal;
        } else {
            if ((mode != null) && (mode.equals("c"))) {
                result = cdmaSignal;
            }
        }
        return result;
    }

    public final void register(Context context) {
        synchronized (LocationTracker.class) {
            // Registration happens only while no static context is held, so a second register
            // call, even with another context, is ignored until unregister runs.
            if ((LocationTracker.context == null) && (!registered)) {
                LocationTracker.context = context;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SIG_STR");
                LocationTracker.context.registerReceiver(receiver, filter);
                registered = true;
            }
        }
    }

    public final void unregister() {
        synchronized(LocationTracker.class)
        {
            if(LocationTracker.context != null && LocationTracker.receiver != null && registered)
                try
                {
                    // Any error from unregisterReceiver is swallowed, and the finally block still
                    // resets all static state and the flag.
                    LocationTracker.context.unregisterReceiver(LocationTracker.receiver);
                }
                catch (Throwable t)
                {
                }
                finally
                {
                    instance = null;
                    LocationTracker.context = null;
                    LocationTracker.receiver = null;
                    registered = false;
                }
        }
    }
}
