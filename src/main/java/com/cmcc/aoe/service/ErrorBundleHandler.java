/*
 * Handles messages for a PushServiceHandler held by weak reference: only what 43 is acted on, and
 * its obj must be an ExtendedResult whose errorCode and clientId are copied into a Bundle under
 * "errorCode" and "appid".
 */
package com.cmcc.aoe.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.ExtendedResult;

import java.lang.ref.WeakReference;

final class ErrorBundleHandler extends Handler
{

    WeakReference serviceRef;

    @Override
    public final void handleMessage(Message message)
    {
        AoeLog.debug("AOESDK", "Handle messge: " + message.what);
        PushServiceHandler service = (PushServiceHandler)serviceRef.get();
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 43:
            break;
        }
        ExtendedResult result = (ExtendedResult)message.obj;
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", result.errorCode);
        bundle.putString("appid", result.clientId);
        // If the service has been collected, the bundle is dropped; otherwise it is sent to the
        // client under code 43.
        if(service != null)
            service.sendResponseToClient(43, bundle);
    }

    ErrorBundleHandler(PushServiceHandler service)
    {
        serviceRef = new WeakReference(service);
    }
}
