/*
 * Timer task holding a PushServiceHandler and an intent; when the timer fires, it passes that
 * intent to startAOEService.
 */
package com.cmcc.aoe.service;

import android.content.Intent;

import java.util.TimerTask;

final class ServiceStopTask extends TimerTask
{

    final PushServiceHandler service;
    private final Intent intent;

    @Override
    public final void run()
    {
        service.startAOEService(intent);
    }

    ServiceStopTask(PushServiceHandler service, Intent intent)
    {
        super();
        this.service = service;
        this.intent = intent;
    }
}
