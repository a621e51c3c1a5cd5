/*
 * Handles the reply to deleting works from a works list screen and ignores it if the activity is
 * finishing. The progress dialog is dismissed first; success shows a toast and calls
 * setBusy(false, true) on the activity, and failure shows a retry toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class DeleteWorksCallback implements HttpCallback {
    final AbsWorksListActivity activity;

    DeleteWorksCallback(AbsWorksListActivity absWorksListActivity) {
        this.activity = absWorksListActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            if (response.result.isSuccess()) {
                ToastUtil.showShortToast("删除成功!");
                this.activity.setBusy(false, true);
            } else {
                ToastUtil.showShortToast("删除失败,请稍后重试!");
            }
        }
    }
}
