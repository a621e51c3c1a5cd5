/*
 * Process-wide singleton whose start schedules one ReportTask 30 seconds later on a fresh Timer.
 * The task clears the GpsProvider location and then cancels that timer.
 */
package com.cmcc.api.fpp.task;

import android.content.Context;

import java.util.Timer;

public class ReportScheduler {
    
    Timer timer;

    Context context = null;

    private static ReportScheduler instance = null;

    private ReportScheduler(Context context) {
        this.timer = null;
        this.context = context;
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static ReportScheduler getInstance(Context context) {
        synchronized (ReportScheduler.class) {
            // Only the first caller's context is kept, and later arguments are ignored.
            if (instance == null)
                instance = new ReportScheduler(context);
            return instance;
        }
    }

    public final void start() {
        this.timer = new Timer();
        ReportTask startupTask = new ReportTask(this);
        this.timer.schedule(startupTask, 30000L);
    }
}
