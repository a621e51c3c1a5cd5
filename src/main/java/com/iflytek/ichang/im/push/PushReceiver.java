/*
 * Handles push client callbacks. A non-empty token is stored in preferences, passed to
 * AppService.uploadPushToken, and then AppService is started. Incoming notification data is parsed
 * as JSON into a PushMessageEntity: system messages first go to the systemPush API, whose reply
 * SystemPushCallback handles, while other messages go straight to MessageSender and only for
 * logged-in users. The file log and PushListener notifications happen only when crash reporting is
 * enabled.
 */
package com.iflytek.ichang.im.push;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cmcc.aoe.client.PushCallback;
import com.iflytek.ichang.domain.PushBaseInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the push client: onRegistered receives the token, onNotifyData receives message data,
 * and onPostData receives post data.
 */
public final class PushReceiver implements PushCallback {
    /**
     * Guarded by the class lock in the add, remove and notify methods; addListener refuses a
     * listener already in the list by equals.
     */
    public static List<PushListener> listeners = new ArrayList<PushListener>();

    public static synchronized void addListener(PushListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * null is ignored, and removing an absent listener does nothing.
     */
    public static synchronized void removeListener(PushListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Listener callbacks run while holding the class lock, on the thread the push client calls
     * from.
     */
    private static synchronized void notifyTokenListeners(String token) {
        if (!EmptyUtils.isEmpty(listeners)) {
            for (PushListener listener : listeners) {
                listener.onToken(token);
            }
        }
    }

    private static synchronized void notifyLogListeners(String log) {
        if (!EmptyUtils.isEmpty(listeners)) {
            for (PushListener listener : listeners) {
                listener.onLog(log);
            }
        }
    }

    // 收到推送token
    @Override
    public final void onRegistered(String token) {
        // Logging and listener notification depend on this switch; storing the token below does
        // not.
        if (AppConfig.crashReportEnabled) {
            DateFormat dateFormat = new DateFormat();
            LogUtils.appendToFile("pushLog.txt", String.format("==>>[%s] \n token=%s\r\n", (String) dateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis()), token));
            notifyTokenListeners(token);
        }

        // A null or empty token is not stored or uploaded, and the service is not started.
        if (!TextUtils.isEmpty(token)) {
            PreferenceHelper.getInstance(IchangApplication.getAppContext()).putString("push_token_info", token);
            AppService.uploadPushToken();
            LogUtils.printLine("push:" + token);
            AppService.start(IchangApplication.getAppContext());
        }
    }

    // 收到推送数据
    @Override
    public final void onNotifyData(byte[] data) {
        // Decoded with the platform default charset.
        String dataStr = new String(data);
        if (AppConfig.crashReportEnabled) {
            DateFormat dateFormat = new DateFormat();
            String msg = String.format("\n[%s] \n%s\r\n", (String) dateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis()), dataStr);
            LogUtils.appendToFile("pushLog.txt", msg);
            notifyLogListeners(msg);
        }


        LogUtils.printLine("pushData:" + dataStr);
        // Unparseable JSON or a payload without extend is dropped.
        PushBaseInfo pushBaseInfo = JsonUtils.parseObject(dataStr, PushBaseInfo.class);
        if (pushBaseInfo == null || pushBaseInfo.extend == null) {
            return;
        }

        PushMessageEntity pushMessage = new PushMessageEntity();
        pushMessage.alert = pushBaseInfo.alert;
        pushMessage.type = pushBaseInfo.extend.type;
        pushMessage.uuid = pushBaseInfo.extend.uuid;

        // Drops messages meant for a newer app version. The comparison is lexical, so with version
        // 2.10 and v 2.9, '1' sorts before '9' and the message is dropped.
        if (pushBaseInfo.extend.v != null) {
            try {
                PackageManager packageManager = IchangApplication.getAppContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(IchangApplication.getAppContext().getPackageName(), 0);
                String version = packageInfo.versionName;
                if (version != null && version.compareToIgnoreCase(pushBaseInfo.extend.v) < 0) {
                    LogUtils.printLine("消息版本过高:" + pushBaseInfo.extend.v);
                    return;
                }
            } catch (Exception e) {
                // A lookup failure is only logged, and the message goes on.
                e.printStackTrace();
            }
        }

        // Without a login, only system messages go further.
        if (!UserManager.getInstance().isLogin() && !"system".equals(pushMessage.type)) {
            return;
        }

        if ("system".equals(pushMessage.type)) {
            // SystemPushCallback decides delivery from the reply; PushUiCallback does nothing with
            // it.
            HttpRequest request = new HttpRequest("systemPush");
            request.put("uuid", pushMessage.uuid);
            ApiClient.sendRequest(IchangApplication.getAppContext(), request, new SystemPushCallback(this, pushMessage), new PushUiCallback(this));
        } else {
            // Non-system types reach MessageSender without a server round trip.
            MessageSender.getInstance().receivePush(pushMessage);
        }
    }

    @Override
    public final void onPostData(byte[] data) {
        // Post data is only logged and gets no further handling.
        if (data != null) {
            LogUtils.printLine("onPostData=" + new String(data));
        }

    }
}
