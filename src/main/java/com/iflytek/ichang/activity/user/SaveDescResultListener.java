/*
 * Handles the server reply to the editor's save request. On success it adopts the text given at
 * construction as newContent and finishes. Failures show a toast chosen by status and network
 * state.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SaveDescResultListener implements HttpCallback {
    final PersonDescEditActivity activity;
    final String text;

    SaveDescResultListener(PersonDescEditActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void resultUI(VolleyError exception, HttpResponse response) {
        // Skipped entirely once the activity is finishing, so neither the dialog nor a toast is
        // touched after leaving the screen.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            if (response.result.isSuccess()) {
                activity.newContent = this.text;
                activity.finish();
            } else if (-300 == response.result.status) {
                ToastUtil.showShortToast(R.string.tip_nickname_exists);
            } else if (!NetworkUtils.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        }
    }
}
