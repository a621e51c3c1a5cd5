/*
 * Handles the reply to the quick login request. Success shows a toast, finishes LoginActivity
 * through the activity stack and then this screen. A failure is reported as a wrong auth code
 * (status -104), as no network, or as a generic request failure.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class QuickLoginSuccessCallback implements HttpCallback{
        final QuickLoginActivity activity;

        QuickLoginSuccessCallback(QuickLoginActivity loginActivity)
        {
            activity = loginActivity;
        }

        @Override
        public final void resultUI(VolleyError error, HttpResponse response)
        {
            if(activity.isFinishing()) {
                return;
            }
            activity.dismissDialog();
            if(response.result.isSuccess()) {
                ToastUtil.showShortToast(R.string.tip_login_successed);
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                activity.finish();
            } else
            if(-104 == response.result.status) {
                ToastUtil.showShortToast(R.string.tip_authcode_check_failed);
            } else
            if(!NetworkUtils.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else
            {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        }
    }
