/*
 * Handles the server reply to a description update. It closes the progress dialog first. On
 * success it returns the submitted description to the caller as a RESULT_OK extra and finishes.
 * Otherwise it shows a toast chosen by whether the network is connected.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class DesEditResultCallback implements HttpCallback {
    final KroomDesEditActivity activity;
    final String desc;

    /**
     * baseDesc is the text that was submitted; it is handed back as the "desc" extra only after
     * the server accepts it.
     */
    DesEditResultCallback(KroomDesEditActivity host, String baseDesc) {
        activity = host;
        desc = baseDesc;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            Intent intent = new Intent();
            intent.putExtra("desc", desc);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (!response.result.isFilterResult()) {
            if (NetworkUtils.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            } else {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            }
        }
    }
}
