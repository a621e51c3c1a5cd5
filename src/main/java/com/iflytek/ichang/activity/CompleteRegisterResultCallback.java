/*
 * Routes HTTP replies on the registration-completion screen by a request code read from the
 * response tag. That tag is either a plain String or a Bundle holding the code under requestCode.
 * A passing nickname check leads on to submitting the profile or registering a third-party user,
 * depending on registerType. Register and profile-edit replies close the registration pages on
 * success. Failures are toasted, with a network-unavailable message whenever the device is offline
 * or an error was reported.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

final class CompleteRegisterResultCallback implements HttpCallback {
    final CompleteRegisterActivity activity;

    CompleteRegisterResultCallback(CompleteRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        // With any other tag type, requestCode stays null, no branch matches, and the reply is
        // dropped once the dialog is gone.
        String requestCode = null;
        if (response.tag instanceof String)
            requestCode = (String) response.tag;
        else if (response.tag instanceof Bundle)
            requestCode = ((Bundle) response.tag).getString("requestCode");
        int status = response.result.status;
        if ("checkNickname".equals(requestCode)) {
            // Status -300 is checked before isSuccess, and it only shows the nickname-exists
            // toast.
            if (-300 == status) {
                ToastUtil.showShortToast(R.string.tip_nickname_exists);
            } else {
                // registerType 257 submits the profile and 272 registers a third-party user; any
                // other type does nothing after a passing check.
                if (response.result.isSuccess()) {
                    // 名称检查成功了
                    if (257 == activity.registerType) {
                        activity.submitProfile();
                    } else if (272 == activity.registerType) {
                        CompleteRegisterActivity.registerThirdPartyUser(activity);
                    }
                } else {
                    // Filtered results return without any toast.
                    if (response.result.isFilterResult())
                        return;
                    if (NetworkUtils.isNetworkConnected(activity) && error == null) {
                        ToastUtil.showShortToast(R.string.tip_request_failed);
                    } else {
                        ToastUtil.showShortToast(R.string.state_network_unavailable);
                    }
                }
            }
        } else if (ApiUrls.tUserRegisterApi.equals(requestCode)) {
            if (response.result.isSuccess()) {
                ToastUtil.showShortToast(R.string.tip_register_successed);
                // RecommendUserActivity is started only when clickable is set, and always before
                // the registration pages are finished.
                if (activity.clickable) RecommendUserActivity.start(1);
                CompleteRegisterActivity.finishRegisterPages(activity);
            } else {
                if (NetworkUtils.isNetworkConnected(activity) && error == null) {
                    ToastUtil.showShortToast(R.string.tip_register_failed);
                } else {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                }
            }
        } else if (ApiUrls.editUserApi.equals(requestCode)) {
            if (response.result.isSuccess()) {
                ToastUtil.showShortToast("修改资料成功!");
                if (activity.clickable) RecommendUserActivity.start(1);
                CompleteRegisterActivity.finishRegisterPages(activity);
            } else {
                // Like the nickname check, edit failures skip the toast for filtered results;
                // register failures have no such check.
                if (response.result.isFilterResult()) return;
                if (NetworkUtils.isNetworkConnected(activity.context) && error == null) {
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                } else {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                }
            }
        }
    }
}
