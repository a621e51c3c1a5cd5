/*
 * Handles the password change reply. After closing the progress dialog, success shows a toast and
 * finishes the editor without setting a result. Failure shows a toast chosen by whether the
 * network is connected.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class PasswordEditResultCallback implements HttpCallback {
    final KTVRoomPasswrodEditActivity activity;

    PasswordEditResultCallback(KTVRoomPasswrodEditActivity host) {
        activity = host;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            ToastUtil.showShortToast("密码修改成功！");
            activity.finish();
        } else if (NetworkUtils.isNetworkConnected(activity.context)) {
            ToastUtil.showShortToast(R.string.tip_request_failed);
        } else {
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        }
    }
}
