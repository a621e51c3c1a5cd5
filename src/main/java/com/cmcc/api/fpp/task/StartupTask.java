/*
 * Runs once from the StartupScheduler timer: it calls LocationUtil.disableWifi with the owner's
 * context, then cancels the owner's timer so no further runs happen.
 */
package com.cmcc.api.fpp.task;

import com.cmcc.api.fpp.locate.LocationUtil;

import java.util.TimerTask;

final class StartupTask extends TimerTask {

    final StartupScheduler owner;

    StartupTask(StartupScheduler startupScheduler) {
        this.owner = startupScheduler;
    }

    @Override
    public final void run() {
        LocationUtil.disableWifi(owner.context);
        owner.timer.cancel();
    }
}
