/*
 * Handles the reply to the sign-in request sent by SignInDialog. Success, or status -512, shows
 * the reward toast and closes the dialog with true. For a logged-in user it also raises the local
 * task-done count and sends showUserDetail so UserInfoRefreshCallback can refresh the stored
 * profile. Any other reply shows a toast chosen by connectivity, counts the failure, re-enables
 * the sign button and closes the dialog with false, and the dialog's signing flag is cleared last
 * on every path.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class SignInCallback implements FirstResultCallback {
    final SignInDialog dialog;

    SignInCallback(SignInDialog signInDialog) {
        this.dialog = signInDialog;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess() || response.result.status == -512) {
            // The dialog's reward count fills the sign_succrss format string.
            ToastUtil.showShortToast(this.dialog.getContext().getString(R.string.sign_succrss, Integer.valueOf(this.dialog.rewardCount)));
            this.dialog.dismissWithResult(true);
            if (UserManager.getInstance().isLogin()) {
                User curUser = UserManager.getMyUserInfo();
                // Raised locally before the profile fetch, so the new count stays even if that
                // fetch fails and UserInfoRefreshCallback changes nothing.
                curUser.setTaskDoneCount(curUser.getTaskDoneCount() + 1);
                HttpRequest userDetail = new HttpRequest("showUserDetail");
                // The user's own id is sent as both uid and oid.
                userDetail.put("uid", curUser.getId());
                userDetail.put("oid", curUser.getId());
                ApiClient.sendRequest(dialog.getContext(), userDetail, new UserInfoRefreshCallback(this));
            }
        } else {
            if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
                ToastUtil.showShortToast(R.string.no_network_hint);
            } else {
                ToastUtil.showShortToast(R.string.sign_error);
            }
            SignInDialog signInDialog = this.dialog;
            signInDialog.failCount++;
            this.dialog.signButton.setText(this.dialog.getContext().getString(R.string.sign_next, new Object[]{Integer.valueOf(this.dialog.rewardCount)}));
            this.dialog.signButton.setEnabled(true);
            // failCount starts at 0 and was just incremented, so it is at least 1 here and the
            // dialog closes on each failure.
            if (this.dialog.failCount > 0) {
                this.dialog.dismissWithResult(false);
            }
        }
        // Cleared after both branches so doSignIn can send again on a later call.
        this.dialog.signing = false;
    }

}
