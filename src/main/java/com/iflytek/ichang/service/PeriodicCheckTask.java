/*
 * Runs one tick of housekeeping against state shared through the receiver (two throttle timestamps
 * and its context) and through the application object (foreground flag, foreground start time,
 * exit time). The IM step and the dynamic-count request are each rate-limited by their own
 * timestamp. Foreground tracking, the version-check decision and the final listener notification
 * are evaluated on every run. The version check depends on the app_start_count preference, which
 * the background branch resets.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.VersionChecker;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.IchangApplication;

/**
 * One round of background housekeeping: IM connection check, foreground tracking, version check
 * and dynamic count refresh, then runs the registered notification checkers.
 */
final class PeriodicCheckTask implements Runnable {
    final AppService.DataChangeReceiver receiver;

    PeriodicCheckTask(AppService.DataChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // Login state is read once and used by both the IM step and the dynamic-count step, so
        // both see the same value within a tick.
        boolean isLogined = UserManager.getInstance().isLogin();
        // At most one IM check per 59 seconds: with lastTickTime at 0 and now at 58,000 ms the
        // block is skipped; at 59,000 ms it runs.
        if (System.currentTimeMillis() - this.receiver.lastTickTime >= 59000) {
            LogUtils.printLine("im:检查连接是否正常--是否已登录:" + isLogined);
            if (isLogined) {
                if (ImManager.getInstance().isOnline()) {
                    ImManager.getInstance().reconnect();
                } else {
                    ImManager.getInstance().start();
                }
            }
            // The timestamp moves even when the user is logged out, so a login just after still
            // waits for the next window.
            this.receiver.lastTickTime = System.currentTimeMillis();
        }
        boolean miracle = ViewUtil.isAppInForeground(this.receiver.context);
        if (!miracle) {
            // Going to the background clears the flag, and while it stays false every foreground
            // tick below calls the version check.
            PreferenceHelper.getInstance(this.receiver.context).putBoolean("app_start_count", false);
            long appExitTime = IchangApplication.getInstance().exitTime;
            // after 30 minutes in the background all activities are closed
            if (!(appExitTime == 0 || System.currentTimeMillis() - appExitTime < 1800000L)) {
                // Resetting exitTime to 0 makes the close happen once per recorded exit, since the
                // condition above treats 0 as no exit recorded.
                IchangApplication.getInstance().exitTime = 0;
                ActivityStack.getInstance().finishAllActivities();
            }
            IchangApplication.getInstance().inForeground = false;
        } else if (!IchangApplication.getInstance().inForeground) {
            // Only the switch from background to foreground records foregroundTime; later
            // foreground ticks leave it unchanged.
            IchangApplication.getInstance().inForeground = true;
            IchangApplication.getInstance().foregroundTime = System.currentTimeMillis();
        }
        boolean appStartCount = PreferenceHelper.getInstance(this.receiver.context).getBoolean("app_start_count", false);
        if (!appStartCount && miracle) {
            VersionChecker.checkAppVersion(this.receiver.context);
        }
        // A separate 60-second window on lastConnectTime; the timestamp advances even when the
        // request is skipped for being logged out or in the background.
        if (System.currentTimeMillis() - this.receiver.lastConnectTime >= 60000) {
            if (isLogined && miracle) {
                DynamicController.requestNewDynamicCount();
            }
            this.receiver.lastConnectTime = System.currentTimeMillis();
        }
        // Notification checkers run on every tick, whatever the outcome of the steps above.
        AppService.DataChangeReceiver.notifyListeners();
    }
}
