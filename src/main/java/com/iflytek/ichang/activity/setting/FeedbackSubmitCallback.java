/*
 * Handles the feedback submission reply: success shows a confirmation toast and closes the list
 * screen. Failure picks its toast by checking connectivity through the application context,
 * showing the network error text when offline and a retry-later message otherwise.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class FeedbackSubmitCallback implements HttpCallback {
    final FeedbackListActivity activity;

    FeedbackSubmitCallback(FeedbackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            ToastUtil.showShortToast("意见反馈提交成功！");
            activity.finish();
        } else {
            // The Volley error argument is not consulted; only the current connection state
            // chooses the message.
            if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
                ToastUtil.showShortToast(R.string.msg_network_response_error);
            } else {
                ToastUtil.showShortToast("请求失败，请稍后再试");
            }
        }

    }
}
