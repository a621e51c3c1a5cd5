/*
 * Applies a report submission result: success shows the report success dialog, failure a retry
 * toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * 获取举报结果
 * 
 */
final class ReportListResultCallback implements HttpCallback {

    final ReportListActivity activity;

    ReportListResultCallback(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        // Cleared before the isFinishing check so the submitting state is reset even when the
        // screen is closing.
        ReportListActivity.clearSubmitting(activity);
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (resp.result.isSuccess()) {
            ReportListActivity.showReportSuccessDialog(activity);
        } else {
            ToastUtil.showShortToast("举报失败,请稍后重试!");
        }

    }

}
