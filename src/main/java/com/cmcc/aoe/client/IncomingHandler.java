/*
 * Receives the push service's replies on the client's Handler and acts on message.what. A register
 * response stores the registered state and passes the token to the callback. Raw notify data and
 * posted data are handed to the callback as bytes. Typed notifications are parsed with
 * MessageParser and shown as a system notification that opens the app or a web page. The message
 * about an old service running marks a restart and unbinds, so the next connection resends the
 * registration.
 */
package com.cmcc.aoe.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AppEntry;
import com.cmcc.message.parser.MessageParser;
import com.cmcc.message.parser.NotifyProperty;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

final class IncomingHandler
    extends Handler
{
    /**
     * Weak, so queued messages do not keep the client alive; messages arriving after it is
     * collected are dropped.
     */
    WeakReference clientRef;

    IncomingHandler(AoeClient client)
    {
        clientRef = new WeakReference(client);
    }

    @Override
    public final void handleMessage(Message message)
    {
        AoeLog.debug("AOESDK", "IncomingHandler handleMessage");
        
        AoeClient client = (AoeClient)clientRef.get();
        if (client == null)
        {
            return;
        }
        Bundle bundle = message.getData();

        // error codes other than 200, -5 and -6 are read but not handled
        if (bundle.getInt("errorCode") != 200 && bundle.getInt("errorCode") != -5 && bundle.getInt("errorCode") != -6)
        {
            bundle.getInt("errorCode");
        }

        switch (message.what)
        {
        case 2: // register response
        	AoeLog.debug("AOESDK", "Message type : AOE_MESSAGE_REG_RSP");
        	String token;
        	client.registered=true;
        	token = bundle.getString("token");
        	AoeLog.debug("AOESDK", "token:" + token);
        	// The token is delivered only on a first registration; after a restart the
        	// re-registration reply updates registered without calling onRegistered again.
        	if(!client.serviceRestart)
        	{
        		AoeLog.debug("AOESDK", "call onInit");
        		client.callback.onRegistered(token);
        		client.serviceRestart = false;
        	}
        	break;
        case 34:
        {
        	// Only the registered flag changes; the callback is not invoked.
        	client.registered = false;
        	PushCallback ignored = client.callback;
        	break;
        }
        case 8: // posted data
        	byte postData[];
        	postData = bundle.getByteArray("postData");
        	// Passed through unchanged; callback must be non-null here, as in every delivering
        	// case.
        	client.callback.onPostData(postData);
        	break;
        case 5: // notification
        	AoeLog.debug("AOESDK", "Message type : AOE_MESSAGE_NOTIFY");
        	int pushType = bundle.getInt("PushType");
        	
            if (pushType == 1)
            {
            	String data = bundle.getString("notifyData");
            	try
                {
                	AoeLog.debug("AOESDK", "call onNotifyData");
                    // A missing notifyData string makes getBytes throw a NullPointerException,
                    // which the broad catch below logs.
                    byte[] bytes = data.getBytes("UTF-8");
                    client.callback.onNotifyData(bytes);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    AoeLog.error("AOESDK", "Notify exception, e = " + e);
                }
            }
            else if(pushType == 2 || pushType == 3 || pushType == 4)
            {
                // AppEntry fields are reused as carriers: title holds the raw property string, url
                // the appId, summary the MsgId and packageName the TaskId.
                AppEntry entry = new AppEntry();

                String property = bundle.getString("PushProperty");
                String msgId = bundle.getString("MsgId");
                String taskId = bundle.getString("TaskId");
                Bitmap propertyImage = bundle.getParcelable("PushPropertyImage");
                entry.type=pushType;
                entry.title=property;
                entry.url=client.appId;
                entry.summary=msgId;
                entry.packageName=taskId;
                if (propertyImage != null)
                {
                    entry.icon = propertyImage;
                }

                Context ctx = AoeClient.context;
                AoeLog.debug("AOESERVICES", "showNotification start");
                NotifyProperty notifyProperty = null;

                try
                {
                    notifyProperty = MessageParser.parseNotifyProperty(entry.type, entry.title);
                }
                catch (UnsupportedEncodingException e)
                {
                	e.printStackTrace();
                    AoeLog.error("AOESERVICES", "Parse noti property error, e = " + e);
                }

                if (notifyProperty == null)
                {
                    AoeLog.error("AOESERVICES", "Parse noti property error, property is null");
                }
                else
                {
                    String title;
                    String text;
                    String appName = null;
                    Notification notification = null;

                    NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

                    notification = new Notification();

                    notification.tickerText = notifyProperty.tickerText;

                    // Both flags give sound plus vibration, one flag gives just that one, and
                    // neither leaves defaults at 0 from the new Notification.
                    if ((notifyProperty.sound) && (notifyProperty.vibrate))
                    {
                        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                    }

                    if ((notifyProperty.sound) && (!notifyProperty.vibrate))
                    {
                        notification.defaults = Notification.DEFAULT_SOUND;
                    }

                    if ((!notifyProperty.sound) && (notifyProperty.vibrate))
                    {
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                    }

                    PackageManager packageManager = ctx.getPackageManager();

                    ApplicationInfo appInfo = ctx.getApplicationInfo();

                    appName = ctx.getString(appInfo.labelRes);

                    notification.icon = appInfo.icon;

                    // The label resource id doubles as the notification id, so any earlier
                    // notification from this app is removed and replaced by the new one.
                    notificationManager.cancel(appInfo.labelRes);

                    Intent msgIntent = null;

                    // A non-empty parsed title replaces the app name and swaps the app icon for
                    // the generic system icon.
                    if ((notifyProperty.title != null) && (notifyProperty.title.length() > 0))
                    {
                        title = notifyProperty.title;

                        text = notifyProperty.tickerText;

                        notification.icon = android.R.drawable.sym_def_app_icon;
                    }
                    else
                    {
                        title = appName;

                        text = notifyProperty.tickerText;
                    }

                    AoeLog.debug("AOESERVICES", "applicatin name = " + appName);
                    AoeLog.debug("AOESERVICES", "package name = " + ctx.getPackageName());

                    // Type 2 and type 4 both launch the app; only type 3 opens a URL.
                    if (entry.type == 2) // Open App
                    {
                        AoeLog.debug("AOESERVICES", "Open app ");
                        msgIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                    }
                    else if (entry.type == 3) // Web
                    {
                        if (!notifyProperty.url.startsWith("http://") && !notifyProperty.url.startsWith("https://"))
                        {
                            notifyProperty.url = "http://" + notifyProperty.url;
                        }

                        AoeLog.debug("AOESERVICES", "Open url : " + notifyProperty.url);
                        msgIntent = new Intent();
                        msgIntent.setAction("android.intent.action.VIEW");
                        msgIntent.setData(Uri.parse(notifyProperty.url));
                    }
                    else
                    {
                        AoeLog.debug("AOESERVICES", "default Open app ");
                        msgIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                    }

                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity; then nothing is posted.
                    if (msgIntent == null)
                    {
                        AoeLog.debug("AOESERVICES", "msgIntent is null");
                    }
                    else
                    {
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                ctx, 0, msgIntent, 0);

                        notification.when = System.currentTimeMillis();

                        notification.setLatestEventInfo(
                                ctx,
                                title,
                                text,
                                contentIntent);

                        // Tapping the notification removes it.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;

                        notificationManager.notify(appInfo.labelRes, notification);
                        AoeLog.debug("AOESERVICES", "showNotification end");
                    }
                }
            }
        	break;
        case 12:
        {
        	PushCallback ignored = client.callback;
        	break;
        }
        case 32: // old service running
        	AoeLog.debug("AOESDK", "SDK unbind old service");
        	// Marking a restart first makes the next onServiceConnected send the stored
        	// registration as message 41 rather than a new register.
        	client.serviceRestart = true;
        	client.unregister();
        	break;
        // Like case 12, reads the callback but takes no action.
        case 43:
        {
        	PushCallback ignored = client.callback;
        	break;
        }
        default:
            // Unknown codes go to the base Handler.
            super.handleMessage(message);
        	break;
        }

    }
}
