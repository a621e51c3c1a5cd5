package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.utils.NetworkUtils2;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class QuickLoginSuccessCallback implements HttpCallback{
        final QuickLoginActivity activity;

        QuickLoginSuccessCallback(QuickLoginActivity quickloginactivity)
        {
            activity = quickloginactivity;
        }

        @Override
        public final void resultUI(VolleyError volleyerror, HttpResponse2 httpresponse2)
        {
            if(activity.isFinishing()) {
                return;
            }
            // The dialog is hidden before branching, so every outcome clears it.
            activity.dismissDialog();
            if(httpresponse2.result.isSuccess()) {
                ToastUtil.showShortToast(R.string.tip_login_successed);
                // On success the login screen under this one is closed too, then this one.
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                activity.finish();
            } else
            if(-104 == httpresponse2.result.status) {
                ToastUtil.showShortToast(R.string.tip_authcode_check_failed);
            } else
            if(!NetworkUtils2.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else
            {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        }
    }
