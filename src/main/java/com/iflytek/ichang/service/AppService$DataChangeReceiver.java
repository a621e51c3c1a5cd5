package com.iflytek.ichang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.im.push.PushReceiver;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils2;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppService$DataChangeReceiver extends BroadcastReceiver {

    Context context;

    public AppService$DataChangeReceiver(Context context) {
        this.context = context;
    }

    long lastTickTime = 0;
    long lastConnectTime = 0;
    private ExecutorService executor;

    /**
     * Holding the list lock keeps a concurrent addListener from interleaving while the checkers
     * run.
     */
    static void notifyListeners() {
        synchronized (AppService.listeners) {
            if (AppService.listeners.size() > 0) {
                for (NotificationChecker checker : AppService.listeners) {
                    checker.check();
                }
            }
        }
    }

    public final void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    private Runnable tickTask = new PeriodicCheckTask(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Each tick runs the task on one background thread, so ticks never overlap. After
        // shutdownExecutor no more ticks are run.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            if (!executor.isShutdown()) {
                executor.execute(tickTask);
            }
        } else if ("FILE_ERROR_RESTART_APP".equals(action)) {
            // The restart dialog is shown only when an activity is present to host it.
            if (!ActivityStack.getInstance().getActivityStack().isEmpty()) {
                DialogHelper.showMessageDialog("错误提示框", "发现有文件损坏重启应用可恢复,是否重启?", new String[]{"退出", "重启"}, new DialogClickListener(this), false, false, null);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // When the network comes back and no push token is stored yet, push registration is
            // retried, with the same app-id choice as the service.
            if (NetworkUtils2.isNetworkConnected(IchangApplication.getAppContext()) && EmptyUtils.isEmpty(PreferenceHelper.getInstance(IchangApplication.getAppContext()).getString("push_token_info"))) { // 联网状态且没有TOKEN信息

                try {
                    com.cmcc.a.i.a.b_2 client = new com.cmcc.a.i.a.b_2();
                    Object receiverListeners = PushReceiver.listeners;
                    IchangApplication.getAppContext();
                    PushReceiver callback = new PushReceiver();
                    if (AoiReceiver2.pendingRebind) {
                        client.a(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID", callback);
                    } else {
                        if (AppConfig.crashReportEnabled) {
                            client.a(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID_ALT", callback);
                        } else {
                            client.a(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID", callback);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
