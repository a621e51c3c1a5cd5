/*
 * Handles the reply to saving the profile edits. The progress dialog is always dismissed. Success
 * toasts, returns RESULT_OK with a "refresh" extra of true, and finishes. Failure may toast, and
 * finishes only if the flag given at construction is set.
 */
package com.iflytek.ichang.activity.user;

import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class SaveInfoResultListener implements HttpCallback {
    final PersonInfoEditActivity activity;
    final boolean finishOnFail;

    SaveInfoResultListener(PersonInfoEditActivity activity, boolean finish) {
        this.activity = activity;
        this.finishOnFail = finish;
    }

    @Override
    public final void resultUI(VolleyError exception, HttpResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            ToastUtil.showShortToast("修改资料成功!");
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            // The "refresh" extra travels with RESULT_OK to the activity that started this one.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // Filtered results show no toast here. Other failures report either a lost network or
            // a failed request.
            if (!response.result.isFilterResult()) {
                if (!NetworkUtils.isNetworkConnected(activity.context)) {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                } else {
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                }
            }
            // On failure the screen stays open unless the flag was set; on success it always
            // finishes.
            if (finishOnFail) {
                activity.finish();
            }
        }
    }
}
