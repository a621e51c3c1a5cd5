/*
 * Runs once on the scheduler's timer: it clears the GpsProvider location, then cancels that timer
 * so its thread can end.
 */
package com.cmcc.api.fpp.task;

import com.cmcc.api.fpp.locate.GpsProvider;

import java.util.TimerTask;

final class ReportTask extends TimerTask {

    final ReportScheduler owner;

    ReportTask(ReportScheduler reportScheduler) {
        this.owner = reportScheduler;
    }

    @Override
    public final void run() {
        GpsProvider.getInstance(owner.context).clearLocation();
        owner.timer.cancel();
    }
}
