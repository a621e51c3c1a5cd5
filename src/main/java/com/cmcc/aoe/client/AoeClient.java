package com.cmcc.aoe.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.service.AoeUtils;

public final class AoeClient
{
    static String appId;

    static Context context = null;
    boolean bound;
    PushCallback callback = null;
    boolean closingOldService = false;
    ServiceConnection connection = new AoeServiceConnection(this);
    final Messenger replyMessenger = new Messenger(new IncomingHandler(this));
    boolean registered = false;
    Messenger service = null;
    boolean serviceRestart = false;
    String provider;
    String version;

    private void startAndBind(ResolveInfo resolveinfo) {
        Intent intent = new Intent();
        intent.setClassName(resolveinfo.serviceInfo.packageName,
                resolveinfo.serviceInfo.name);
        Bundle bundle = new Bundle();
        bundle.putBoolean("StartServiceOnly", true);
        intent.putExtra("bundle", bundle);
        context.startService(intent);
        context.bindService(intent, this.connection,
                Context.BIND_AUTO_CREATE);
        this.bound = true;
    }
    
    final int sendRegister(String appId, String provider, String version)
    {
        int i = 0;
        
        this.appId = appId;
        this.provider = provider;
        this.version = version;
        if (service != null) {

            Bundle bundle = new Bundle();
            bundle.putString("appid", appId);
            bundle.putString("provider", provider);
            bundle.putString("version", version);

            // message 1: register request
            Message msg = Message.obtain(null, 1, 0, 0);
            msg.replyTo = replyMessenger;
            msg.setData(bundle);
            try {
                service.send(msg);
                registered = true;
            } catch (RemoteException e) {
                AoeLog.error("AoeSDK",e.toString());
            }
        } else {
            i = -4;
        }
        return i;
    }

    public final int unregister()
    {
        int i;
        if (bound)
        {
            if (service != null)
            {
                try
                {
                    Message msg = Message.obtain(null, 31);
                    msg.replyTo = replyMessenger;
                    service.send(msg);
                }
                catch (RemoteException remoteexception)
                {
                    AoeLog.error("AoeSDK", remoteexception.getMessage());
                }
            }
            context.unbindService(this.connection);
            bound = false;
            i = 0;
        }
        else
        {
            i = -1;
        }
        return i;
    }

    public final int register(Context ctx, String appId, PushCallback cb)
    {
        int i = 0;
        callback = cb;
        context = ctx;
        this.appId = appId;
        
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.cmcc.music.aoe.ServiceRestartDone");
        AoeLog.debug("AOESDK", "Register restart done receiver");
        ctx.registerReceiver(new RestartReceiver(this), localIntentFilter);
        
        boolean serviceRunning = AoeUtils.isServiceRunning(ctx,
                    "com.cmcc.music.aoe.AOEService");

        ResolveInfo rslv1 = AoeUtils.findRegisteredService(ctx,
                "com.cmcc.music.aoe.AOEService");
        ResolveInfo rslv2 = AoeUtils.getLastService(ctx);

        if (AoeUtils.getDeviceId(ctx) == null && AoeUtils.getMacAddress(ctx)==null) {
            i = -2;
        } else {

            if (serviceRunning) {
                if (Math.abs(rslv1.serviceInfo.metaData
                        .getFloat("service_version")
                        - rslv2.serviceInfo.metaData
                                .getFloat("service_version")) < 0.001) {
                    AoeLog.info("AOESDK", " Latest service is running ");
                    if (bound) {
                        i = sendRegister(appId, "", "");
                    } else {
                        startAndBind(rslv1);
                    }
                } else {
                    AoeLog.info("AOESDK", " Old service is running ");
                    closingOldService = true;
                    Intent localIntent = new Intent();
                    localIntent.setClassName(rslv1.serviceInfo.packageName,
                            rslv1.serviceInfo.name);
                    Bundle localBundle = new Bundle();
                    localBundle.putBoolean("CloseOldService", true);
                    localIntent.putExtra("bundle", localBundle);
                    ctx.startService(localIntent);
                }
            }else{
                AoeLog.info("AOESDK", "Service is NOT running ");
                if (rslv2 != null) {
                    startAndBind(rslv2);
                }
            }
        }
        
        return i;
    }

}
