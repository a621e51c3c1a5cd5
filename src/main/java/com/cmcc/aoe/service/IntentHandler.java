/*
 * Runs on the looper given at construction and passes each message's obj, cast to Intent, to
 * PushServiceHandler.onHandleIntent; the service is held weakly, and once it is collected,
 * messages are dropped.
 */
package com.cmcc.aoe.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class IntentHandler extends Handler
{

    WeakReference serviceRef;

    @Override
    public final void handleMessage(Message message)
    {
        PushServiceHandler service = (PushServiceHandler)serviceRef.get();
        if (service == null)
        {
            return;
        }
        service.onHandleIntent((Intent)message.obj);
    }

    public IntentHandler(Looper looper, PushServiceHandler service)
    {
        super(looper);
        serviceRef = new WeakReference(service);
    }
}
