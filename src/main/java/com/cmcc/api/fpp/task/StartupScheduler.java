/*
 * Process-wide singleton whose start calls LocationUtil.enableWifiAndScan at once, then schedules
 * a StartupTask five seconds later on a new Timer. That task calls LocationUtil.disableWifi, so
 * each start call is followed by a wifi-off step.
 */
package com.cmcc.api.fpp.task;

import android.content.Context;

import com.cmcc.api.fpp.locate.LocationUtil;

import java.util.Timer;

public class StartupScheduler {

    Timer timer;

    Context context = null;

    private static StartupScheduler instance = null;

    private StartupScheduler(Context context) {
        this.timer = null;
        this.context = context;
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static StartupScheduler getInstance(Context context) {
        synchronized (StartupScheduler.class) {
            // Later calls get the same instance, and their context argument is unused.
            if (instance == null)
                instance = new StartupScheduler(context);
            return instance;
        }
    }

    public final void start() {
        LocationUtil.enableWifiAndScan(context);
        this.timer = new Timer();
        StartupTask startupTask = new StartupTask(this);
        this.timer.schedule(startupTask, 5000L);
    }

}
