/*
 * Handles the reply to a role change. After closing the progress dialog, success returns the new
 * role and password to the caller as RESULT_OK extras and finishes. Failure shows a toast picked
 * by network state and leaves the editor open.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class RoleEditResultCallback implements HttpCallback {
    final KTVRoomRoleEditActivity activity;
    final String password;
    final String role;

    /**
     * Argument order is role then password, matching the extras written on success.
     */
    RoleEditResultCallback(KTVRoomRoleEditActivity host, String baseRole, String pass) {
        activity = host;
        role = baseRole;
        password = pass;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            Intent intent = new Intent();
            intent.putExtra("role", role);
            intent.putExtra("password", password);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (NetworkUtils.isNetworkConnected(activity.context)) {
            ToastUtil.showShortToast(R.string.tip_request_failed);
        } else {
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        }
    }
}
