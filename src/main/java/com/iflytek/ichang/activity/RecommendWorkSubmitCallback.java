/*
 * Handles the result of posting a dynamic: unless the activity is already finishing, it closes the
 * progress dialog, then on success shows a success toast and closes the screen. On failure the
 * screen stays open and the toast depends on whether the device is connected, telling a network
 * loss apart from another error.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * 处理提交动态之后的处理
 */
final class RecommendWorkSubmitCallback implements HttpCallback {
    final RecommendWorkDynamicActivity activity;

    RecommendWorkSubmitCallback(RecommendWorkDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (resp.result.isSuccess()) {
            ToastUtil.showShortToast(R.string.add_dynamic_success);
            activity.finish();
        } else {
            if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
                ToastUtil.showShortToast(R.string.load_network_failed);
            } else {
                ToastUtil.showShortToast(R.string.load_string_err);
            }
        }
    }
}
