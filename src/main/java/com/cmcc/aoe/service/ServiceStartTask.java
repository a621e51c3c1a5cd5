/*
 * Timer task that, when run on the timer's thread, calls startAOEService on the stored
 * PushServiceHandler with the intent given at construction.
 */
package com.cmcc.aoe.service;

import android.content.Intent;

import java.util.TimerTask;

final class ServiceStartTask extends TimerTask
{

    final PushServiceHandler service;
    private final Intent intent;

    @Override
    public final void run()
    {
        service.startAOEService(intent);
    }

    ServiceStartTask(PushServiceHandler service, Intent intent)
    {
        super();
        this.service = service;
        this.intent = intent;
    }
}
