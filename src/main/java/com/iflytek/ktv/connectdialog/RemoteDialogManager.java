/*
 * Singleton that owns the TV-connect dialog and the current activity, and runs the connection
 * check through a ConnectChecker installed by start. refresh reruns that check, and stop dismisses
 * the dialog and drops both references, so later refresh calls do nothing.
 */
package com.iflytek.ktv.connectdialog;

import android.app.Activity;

import com.iflytek.ichang.views.dialog.tvconnect.TvConnectDialog;
import com.iflytek.ktv.alljoyn.RemoteController;

public final class RemoteDialogManager {

    TvConnectDialog dialog;
    Activity activity;
    private static RemoteDialogManager instance;

    private ConnectChecker checker;

    public static synchronized RemoteDialogManager getInstance() {
        if (instance == null) {
            instance = new RemoteDialogManager();
        }
        return instance;
    }

    /**
     * 重设单例
     */
    public static void reset() {
        // Drops the shared instance without dismissing its dialog; the next getInstance builds a
        // fresh one.
        instance = null;
    }

    /**
     * 开始检测是否连接上电视
     */
    public final void start(Activity targetActivity) {
        checker = new ConnectDialogTask(this, targetActivity);
        refresh();
    }

    /**
     * 停止检测
     */
    public final void stop() {
        if(activity != null) {
            dismissDialog();
        }
        activity = null;
        checker = null;
    }

    /**
     * 重新检测连接状态
     */
    public final void refresh() {
        if (checker != null) {
            checker.check();
        }
    }

    public final void showDialog(Activity targetActivity) {
        activity = targetActivity;
        // Unlike the checker path, builds a new dialog on every call instead of reusing the stored
        // one, and tests noconnect rather than connected.
        if (RemoteController.getInstance().noconnect()) {
            dialog = new TvConnectDialog(targetActivity);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 隐藏对话框
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
