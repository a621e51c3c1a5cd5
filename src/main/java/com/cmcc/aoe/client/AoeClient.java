/*
 * Client side of a Messenger link to a separately installed push service. register either binds to
 * the newest installed service or asks an older running one to close. AoeServiceConnection then
 * sends the register request once the binding connects. Replies arrive through replyMessenger at
 * IncomingHandler, and RestartReceiver rebinds after the restart-done broadcast. The helper
 * classes read and write this object's package-private flags (bound, registered, serviceRestart,
 * closingOldService) directly, so these flags carry the registration state between callbacks.
 */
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
    /**
     * Static, so it is shared by every instance, and each register or sendRegister call overwrites
     * it for all of them.
     */
    static String appId;

    /**
     * Static and set by register; IncomingHandler and RestartReceiver use it, so register must
     * have run before any message or broadcast arrives.
     */
    static Context context = null;
    boolean bound;
    PushCallback callback = null;
    /**
     * Set when register asks an old service to close; RestartReceiver reads it to treat the
     * following rebind as a first connection rather than a restart.
     */
    boolean closingOldService = false;
    ServiceConnection connection = new AoeServiceConnection(this);
    /**
     * Sent as replyTo on every outgoing message, so the service's replies are delivered to
     * IncomingHandler.
     */
    final Messenger replyMessenger = new Messenger(new IncomingHandler(this));
    boolean registered = false;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; sendRegister returns -4
     * while it is null.
     */
    Messenger service = null;
    boolean serviceRestart = false;
    String provider;
    String version;

    /**
     * Starting the service before binding keeps it running independently of this binding. bound is
     * set at once, before the connection callback arrives.
     */
    private void startAndBind(ResolveInfo resolveInfo) {
        Intent intent = new Intent();
        intent.setClassName(resolveInfo.serviceInfo.packageName,
                resolveInfo.serviceInfo.name);
        Bundle bundle = new Bundle();
        bundle.putBoolean("StartServiceOnly", true);
        intent.putExtra("bundle", bundle);
        context.startService(intent);
        context.bindService(intent, this.connection,
                Context.BIND_AUTO_CREATE);
        this.bound = true;
    }
    
    /**
     * Stores the three values first, so a later reconnect can resend them. Returns 0 even when the
     * send fails; in that case the error is only logged and registered stays false.
     */
    final int sendRegister(String appId, String provider, String version)
    {
        int result = 0;
        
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
            result = -4;
        }
        return result;
    }

    /**
     * Sends message 31 only while connected, but always unbinds once bound and returns 0; returns
     * -1 if not bound. The service field is left as it is.
     */
    public final int unregister()
    {
        int result;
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
                catch (RemoteException e)
                {
                    AoeLog.error("AoeSDK", e.getMessage());
                }
            }
            context.unbindService(this.connection);
            bound = false;
            result = 0;
        }
        else
        {
            result = -1;
        }
        return result;
    }

    /**
     * Returns -2 when neither device id nor MAC address is available, otherwise 0, even if no
     * service is started. The restart receiver is registered before that check, so it is
     * registered again on every call.
     */
    public final int register(Context ctx, String appId, PushCallback cb)
    {
        int result = 0;
        callback = cb;
        context = ctx;
        this.appId = appId;
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cmcc.music.aoe.ServiceRestartDone");
        AoeLog.debug("AOESDK", "Register restart done receiver");
        ctx.registerReceiver(new RestartReceiver(this), filter);
        
        boolean serviceRunning = AoeUtils.isServiceRunning(ctx,
                    "com.cmcc.music.aoe.AOEService");

        ResolveInfo runningService = AoeUtils.findRegisteredService(ctx,
                "com.cmcc.music.aoe.AOEService");
        ResolveInfo latestService = AoeUtils.getLastService(ctx);

        if (AoeUtils.getDeviceId(ctx) == null && AoeUtils.getMacAddress(ctx)==null) {
            result = -2;
        } else {

            if (serviceRunning) {
                // Versions within 0.001 count as equal. For example, 1.2 running and 1.2 latest
                // takes the latest-running branch, while 1.1 running against 1.2 latest takes the
                // close-old branch.
                if (Math.abs(runningService.serviceInfo.metaData
                        .getFloat("service_version")
                        - latestService.serviceInfo.metaData
                                .getFloat("service_version")) < 0.001) {
                    AoeLog.info("AOESDK", " Latest service is running ");
                    // When already bound, registration happens now. Otherwise it happens in
                    // onServiceConnected after startAndBind connects.
                    if (bound) {
                        result = sendRegister(appId, "", "");
                    } else {
                        startAndBind(runningService);
                    }
                } else {
                    AoeLog.info("AOESDK", " Old service is running ");
                    // Nothing is bound here; the flag tells RestartReceiver that the next restart
                    // broadcast follows this close request.
                    closingOldService = true;
                    Intent intent = new Intent();
                    intent.setClassName(runningService.serviceInfo.packageName,
                            runningService.serviceInfo.name);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("CloseOldService", true);
                    intent.putExtra("bundle", bundle);
                    ctx.startService(intent);
                }
            }else{
                AoeLog.info("AOESDK", "Service is NOT running ");
                // When getLastService returns null, nothing is started and the result is still 0.
                if (latestService != null) {
                    startAndBind(latestService);
                }
            }
        }
        
        return result;
    }

}
