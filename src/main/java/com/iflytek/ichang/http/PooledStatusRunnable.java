/*
 * Runs on the main thread for each finished request. It reacts to a few server status codes with a
 * toast, an account check or a dialog, then passes the error and response to the callback.
 * ResponseHandler fills the three public fields before posting it. Afterwards they are cleared and
 * the instance returns to a shared pool of at most eight.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.MiguAccountUpdateController;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;

 final class PooledStatusRunnable implements Runnable {
    public HttpResponse result;
    public HttpCallback callback;
    public VolleyError error;

    PooledStatusRunnable() {
    }


    @Override
    public final void run() {
        // result must be set before run; its result field is the parsed BaseResultJson whose
        // status picks the branch.
        switch (this.result.result.status) {
            case -1000: {
                ToastUtil.showShortToast("\u8f93\u5165\u4e86\u975e\u6cd5\u5b57\u7b26!");
                break;
            }
            case -514: {
                MiguAccountUpdateController.checkAccountUpdate(true);
                break;
            }
            case -1099: {
                // Toasts for -1099 are throttled to one per five seconds across all handlers,
                // using the static timestamp.
                if (System.currentTimeMillis() - ResponseHandler.lastWarnToastTime > 5000L) {
                    ResponseHandler.lastWarnToastTime = System.currentTimeMillis();
                    ToastUtil.showLongToast( this.result.result.message);
                }
                break;
            }
            case -105: {
                // The static dialog field keeps only one of the -105 or -1098 dialogs on screen.
                // Their listeners set it back to null on a click or cancel.
                if (ResponseHandler.progressDialog == null) {
                    ResponseHandler.progressDialog = DialogHelper.showMessageDialog(null, "\u5f53\u524d\u8d26\u53f7\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", new String[]{"\u7a0d\u540e\u518d\u8bf4", "\u91cd\u65b0\u767b\u5f55"}, new ReloginDialogListener(this), true, true, null);
                }
                break;
            }
            case -1098: {
                if (ResponseHandler.progressDialog == null) {
                    ResponseHandler.progressDialog = DialogHelper.showMessageDialog("\u63d0\u793a", this.result.result.message, new String[]{"\u786e\u5b9a"}, new DismissDialogListener(this), true, true, null);
                }
                break;
            }
        }
        // The callback runs for every status, after any toast or dialog has been shown.
        this.callback.resultUI(this.error, this.result);
        // The fields are nulled so a pooled instance holds no reference to an old callback,
        // response or error.
        this.callback = null;
        this.result = null;
        this.error = null;
        // keep a few instances for reuse
        if (ResponseHandler.dispatchPool.size() < 8) {
            ResponseHandler.dispatchPool.add(this);
        }
    }

}
