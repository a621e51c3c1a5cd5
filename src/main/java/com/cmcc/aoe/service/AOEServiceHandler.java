/*
 * Forwards each message to the handleMessage of the object that AOEService.getImpl() returns; the
 * service is held weakly, so once it is collected, messages are silently dropped.
 */
package com.cmcc.aoe.service;

import android.os.Handler;
import android.os.Message;

import com.cmcc.music.aoe.AOEService;

import java.lang.ref.WeakReference;

public final class AOEServiceHandler extends Handler
{

    WeakReference serviceRef;

    @Override
    public final void handleMessage(Message message)
    {
        AOEService aoeservice = (AOEService)serviceRef.get();
        if (aoeservice == null)
        {
            return;
        }
        aoeservice.getImpl().handleMessage(message);
    }

    public AOEServiceHandler(AOEService aoeservice)
    {
        serviceRef = new WeakReference(aoeservice);
    }
}
