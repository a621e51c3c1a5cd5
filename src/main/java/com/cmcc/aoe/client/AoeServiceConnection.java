/*
 * Turns binding events into AoeClient state. On connect, it wraps the binder in the client's
 * service Messenger and sends message 30. After a restart of an already registered client, it
 * resends the stored appid, provider and version as message 41. Otherwise it registers afresh
 * through sendRegister. On disconnect it clears client.service, so sendRegister returns -4 until a
 * rebind.
 */
package com.cmcc.aoe.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.log.AoeLog;

final class AoeServiceConnection
    implements ServiceConnection
{
    final AoeClient client;

    AoeServiceConnection(AoeClient client)
    {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        client.service = new Messenger(binder);
        try
        {
            Message msg = Message.obtain(null, 30);
            msg.replyTo = client.replyMessenger;
            client.service.send(msg);
            AoeLog.verbose("AOESDK", "onServiceConnected()");
            
            AoeLog.debug("AOESDK", "mServiceRestart: " + client.serviceRestart);
            AoeLog.debug("AOESDK", "mRegistered: " + client.registered);
            // Both flags are needed: only a client that had registered before the restart has
            // values worth resending.
            if(client.serviceRestart && client.registered)
            {
                AoeLog.debug("AOESDK", "SDK ReSend Register msg");
                Bundle bundle = new Bundle();
                bundle.putString("appid", client.appId);
                bundle.putString("provider", client.provider);
                bundle.putString("version", client.version);
                msg = Message.obtain(null, 41, 0, 0);
                msg.replyTo = client.replyMessenger;
                msg.setData(bundle);
                client.service.send(msg);
            }

        }

        catch(RemoteException e)
        {
            if(e.getMessage() != null)
                AoeLog.error("AOESDK", e.getMessage());
        }
        // Runs even when the sends above failed. Only a first connection registers here, and
        // serviceRestart stays true after a restart, so later connects keep using the resend path.
        if(!client.serviceRestart)
        {
            client.sendRegister(client.appId, "", "");
            client.serviceRestart = false;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        AoeLog.debug("AOESDK", "onServiceDisconnected ");
        // bound is left true, so unregister will still unbind.
        client.service = null;
    }
}
