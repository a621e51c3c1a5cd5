/*
 * Decides whether an upload or download may go ahead and reports the answer to one shared
 * TransferCallback. It calls onAllowed at once when TransferAuthority's wifi switch is off, when
 * wifi is connected, or when neither wifi nor mobile data is available. On mobile data it instead
 * shows a confirm dialog, and WifiDialogCallback later calls onAllowed or onDenied. Set the
 * callback before calling checkNetworkForTransfer, because the answer goes to whichever callback
 * is stored when it fires.
 */
package com.iflytek.ichang.utils;

import android.content.Context;

import com.iflytek.ichang.views.dialog.DialogHelper;

public class WifiOnlyManager {
    private final static String TAG = WifiOnlyManager.class.getSimpleName();
    private static WifiOnlyManager instance;

    /**
     * Shared with WifiDialogCallback, which reads it when the user answers.
     */
    TransferCallback callback;
    boolean keepWifiOnly;
    boolean dialogShowing = false;

    private WifiOnlyManager() {
    }

    public static WifiOnlyManager getInstance() {
        if (instance == null) {
            instance = new WifiOnlyManager();
        }
        return instance;
    }

    // While the dialog is showing, only a non-null callback may replace the current one
    public final void setCallback(TransferCallback transferCallback) {
        // Keeps a pending dialog from losing its callback to a null set; with no dialog showing,
        // null clears the callback.
        if ((transferCallback != null) || (!this.dialogShowing))
            this.callback = transferCallback;
    }

    public final void checkNetworkForTransfer(Context context) {
        // Cleared first, so setCallback accepts null again until a dialog is shown below.
        this.dialogShowing = false;
        if (!TransferAuthority.isWifiAllowed()) {
            if (this.callback != null)
                this.callback.onAllowed();
        } else {
            LogUtils.logDebug(TAG, "仅wifi下上传/下载开启");
            if (NetworkUtils.isWifiConnected(context)) {
                LogUtils.logDebug(TAG, "wifi开启");
                if (this.callback != null)
                    this.callback.onAllowed();
            } else if (NetworkUtils.isMobileAvailable(context)) {
                LogUtils.logDebug(TAG, "2G/3G开启");
                // Each dialog starts with keepWifiOnly true, and the checkbox handled in
                // WifiDialogCallback may clear it.
                this.keepWifiOnly = true;
                this.dialogShowing = true;
                DialogHelper.showCheckDialog(null,
                        "非WIFI网络下，此操作会产生一定流量，要继续吗？", new String[]{
                                "取消", "确定"
                        }, new WifiDialogCallback(this));
            } else if (this.callback != null)
                this.callback.onAllowed();
        }
    }
}
