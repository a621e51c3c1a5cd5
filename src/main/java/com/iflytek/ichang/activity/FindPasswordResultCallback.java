/*
 * Reports the outcome of FindPasswordActivity's password request while the activity is alive.
 * Success shows a toast, status -300 starts GetAuthCodeActivity's reset-password flow, and other
 * failures show a network toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class FindPasswordResultCallback implements HttpCallback {

    final FindPasswordActivity activity;

    FindPasswordResultCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError e, HttpResponse response) {
        if (!activity.isFinishing()) {
            // The dialog is dismissed before any branch, so no outcome leaves it showing.
            activity.dismissDialog();
            int status = response.result.status;
            // Status -300 is checked before connectivity, so it leads to the reset flow even
            // without a network. Other failures pick the exception or error toast from
            // connectivity and whether a Volley error came back.
            if (response.result.isSuccess())
                ToastUtil.showShortToast(R.string.get_password_success);
            else
                if (-300 == status)
                    GetAuthCodeActivity.startResetPassword(activity.phone);
                else
                    if (NetworkUtils.isNetworkConnected(activity.context) && e == null)
                        ToastUtil.showShortToast(R.string.network_exception);
                    else
                        ToastUtil.showShortToast(R.string.network_error);
        }
    }

}
