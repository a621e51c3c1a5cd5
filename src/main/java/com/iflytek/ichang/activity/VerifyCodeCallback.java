/*
 * Handles the reply to a verification code request from RingtoneSettingFragment: a successful
 * reply shows a toast that the code was obtained, and any other reply shows the generic network
 * toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class VerifyCodeCallback implements HttpCallback {
    final RingtoneSettingFragment host;

    VerifyCodeCallback(RingtoneSettingFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            ToastUtil.showShortToast("获取验证码成功");
        } else {
            CommonUtils.showNetworkToast();
        }
    }
}
