/*
 * Handles the UI side of GetAuthCodeActivity's HTTP replies, branching on the method name carried
 * in response.tag. Successful replies show a toast and move the flow on: storing a session ID,
 * finishing the password reset, or going on to complete registration. Failures with a live network
 * and no Volley error get a method-specific toast. Status -514 from the verification-code API
 * switches the activity to the reset API and asks for the code again. Any other failure shows the
 * generic network error.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;

final class AuthCodeResultCallback implements HttpCallback {

    final GetAuthCodeActivity activity;

    AuthCodeResultCallback(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError e, HttpResponse response) {
        // Replies that arrive after the activity has begun finishing are dropped, so no dialog or
        // toast touches a closing window.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            int status = response.result.status;
            // The tag must be a String naming the method, because every branch below compares it
            // as one.
            String method = (String) response.tag;
            if (response.result.isSuccess()) {
                if ("getVerificationCode".equals(method))
                    ToastUtil.showShortToast(R.string.auth_code_send_success);
                else if (ApiUrls.getVerificationCodeApi.equals(method)) {
                    // A fresh MiguParam keeps the returned sessionID, and useResetApi is cleared
                    // after a successful send through this API.
                    activity.useResetApi = false;
                    activity.miguParam = new MiguParam();
                    activity.miguParam.sessionID = response.result.getBodyValue("sessionID");
                    ToastUtil.showShortToast(R.string.auth_code_send_success);
                } else if ("resetPassword".equals(method) || ApiUrls.resetPasswordApi.equals(method)) {
                    ToastUtil.showShortToast(R.string.reset_password_success);
                    GetAuthCodeActivity.finishWithFindPassword(activity);
                } else if (ApiUrls.userRegisterApi.equals(method)) {
                    ToastUtil.showShortToast(R.string.register_success);
                    CompleteRegisterActivity.startWithPhone(activity.phone, UserManager.getInstance().getCurUser().getNickname(), activity.password);
                }
            } else {
                // Connectivity plus a null Volley error is treated as a server-side rejection, so
                // the toast depends on the method. Any other failure gets the generic
                // network-error toast.
                if (NetworkUtils.isNetworkConnected(activity.context) && e == null) {
                    if ("checkVerificationCode".equals(method))
                        ToastUtil.showShortToast("验证码错误，请重新输入");
                    else if ("getVerificationCode".equals(method))
                        ToastUtil.showShortToast(R.string.auth_code_send_fail);
                    else if (ApiUrls.getVerificationCodeApi.equals(method))
                        if (-514 == status) {
                            // The flag is set before getVerificationCode re-sends for the same
                            // phone, so the retry already sees useResetApi as true.
                            activity.useResetApi = true;
                            activity.getVerificationCode(activity.phone, "phone");
                        } else
                            ToastUtil.showShortToast(R.string.auth_code_send_fail);
                    else if ("resetPassword".equals(method) || ApiUrls.resetPasswordApi.equals(method))
                        if (-104 == status)
                            ToastUtil.showShortToast(R.string.reset_code_error);
                        else
                            ToastUtil.showShortToast(R.string.reset_password_fail);
                    else if (ApiUrls.userRegisterApi.equals(method))
                        ToastUtil.showShortToast(R.string.register_fail);
                    else
                        ToastUtil.showShortToast(R.string.network_exception);
                } else
                    ToastUtil.showShortToast(R.string.network_error);
            }
        }
    }

}
