/*
 * Handles replies to the account-check requests, picking the step from the request tag on the
 * response. A successful code request starts a fresh MiguParam holding the session ID, and a
 * successful verify request adds the token and opens BindValidCodeActivity. Failures are read by
 * status only when the device is online and Volley gave no error.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

//回调
final class BoundAccountCheckCallback implements HttpCallback {
    final BoundAccountCheckActivity activity;

    BoundAccountCheckCallback(BoundAccountCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Replies that arrive after the screen has begun closing are ignored, including the dialog
        // and toasts.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            String tag = (String) response.tag;
            if (response.result.isSuccess()) {
                // The tag holds the API path the request used.
                if (ApiUrls.getVerificationCodeApi.equals(tag)) {
                    // 重新获取验证码成功
                    activity.miguParam = new MiguParam();
                    activity.miguParam.sessionID = response.result.getBodyValue("sessionID");
                    ToastUtil.showShortToast(R.string.msg_code_send_success);
                } else if (ApiUrls.accountVerifyApi.equals(tag)) {
                    // 校验验证码成功
                    activity.miguParam.token = response.result.getBodyValue("token");
                    // The token write above needs miguParam to be non-null already, normally from
                    // the earlier code request.
                    BindValidCodeActivity.startWithToken(activity, activity.miguParam, activity.accountType);
                } else if ("checkPhone".equals(tag)
                        || "checkEmail".equals(tag)) {
                    // 去验证邮箱
                    ToastUtil.showShortToast(R.string.bound_phone_check_send_email_success);
                }
            } else {
                if (NetworkUtils.isNetworkConnected(activity.context) && error == null) {
                    // Status -300 or -301 starts the countdown no matter which request the tag
                    // names; other statuses fall through to per-request toasts.
                    if (-300 == response.result.status
                            || -301 == response.result.status) {
                        BoundAccountCheckActivity.startCountDown(activity);
                    } else if (ApiUrls.getVerificationCodeApi.equals(tag)) {
                        // 获取验证码失败
                        ToastUtil.showShortToast(R.string.msg_code_send_failure);
                    } else if (ApiUrls.accountVerifyApi.equals(tag)) {
                        // 校验验证码失败
                        ToastUtil.showShortToast(R.string.bound_phone_check_code_error_tips);
                    }
                } else {
                    ToastUtil.showShortToast(R.string.msg_network_response_error);
                }
            }
        }
    }
}
