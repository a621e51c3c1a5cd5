/*
 * Handles the third-party bind reply, closing the loading view first in every case. A success
 * shows a dialog for the taobao source and a toast for other sources, then refreshes the platform
 * list. A failure with status -800 shows the taobao bound-error dialog, and any other failure a
 * retry toast.
 */
package com.iflytek.ichang.activity.setting;

import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class MyAccountBindCallback implements HttpCallback {
    final MyAccountActivity activity;

    MyAccountBindCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissLoading();
        if (response.result.isSuccess()) {
            // The request tag must be a Bundle carrying a source string; a missing key gives null
            // and falls to the toast branch.
            String source = ((Bundle) response.tag).getString("source");
            if ("taobao".equals(source)) {
                activity.showDialog("绑定成功", activity.getString(R.string.msg_taobao_success_tips),
                        new String[]{"知道了"},
                        false,
                        null);
            } else {
                ToastUtil.showShortToast("绑定成功");
            }
            activity.thirdPartyAdapter.notifyDataSetChanged();
        } else {
            if (-800 == response.result.status) {
                activity.showDialog(null, activity.getString(R.string.msg_taobao_binded_error),
                        new String[]{"知道了"},
                        false,
                        null);
            } else {
                ToastUtil.showShortToast("绑定失败，请稍后重试");
            }
        }
    }
}
