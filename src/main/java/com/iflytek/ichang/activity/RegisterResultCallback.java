/*
 * Handles the code request sent during registration: after closing the dialog, status 200 opens
 * the auth code step for the activity's phone, -300 shows the register_phone_registed message, and
 * any other status shows a network or general load error toast depending on connectivity. Nothing
 * happens once the activity is finishing.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * 获取验证码的结果
 * 
 */
final class RegisterResultCallback implements HttpCallback {

    final RegisterActivity activity;

    RegisterResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        int status = resp.result.status;
        if (200 == status) {
            // 成功,需要开启验证页面
            RegisterActivity.openGetAuthCode(activity.phone);
        } else if (-300 == status) {
            ToastUtil.showShortToast(R.string.register_phone_registed);
        } else {
            if (!NetworkUtils.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.load_network_failed);
            } else {
                ToastUtil.showShortToast(R.string.load_string_err);
            }
        }

    }

}
