/*
 * Handles the restart-done broadcast by binding AoeClient to the newest installed service,
 * flagging it as a restart unless it follows a close request.
 */
package com.cmcc.aoe.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.service.AoeUtils;

final class RestartReceiver
    extends BroadcastReceiver
{
    final AoeClient client;

    RestartReceiver(AoeClient client)
    {
        this.client = client;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        AoeLog.debug("AOESDK", "SDK receive restart Broadcast");
        // After closing an old service, the rebind counts as a first connection, so
        // onServiceConnected sends a plain register rather than the resend.
        if(!client.closingOldService)
            client.serviceRestart = true;
        
        client.closingOldService = false;
        ResolveInfo resolveInfo = AoeUtils.getLastService(context);

        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(resolveInfo.serviceInfo.packageName,
                resolveInfo.serviceInfo.name);
        // Binds through the static AoeClient.context set by register, not the broadcast's context.
        AoeClient.context.bindService(serviceIntent, client.connection, Context.BIND_AUTO_CREATE);
        client.bound = true;
    }
    

}
