/*
 * Handles the account upgrade reply while the screen is still open: it closes the progress dialog
 * and opens the upgrade success screen on success. Otherwise it shows an upgrade failure toast
 * when online with no Volley error, or the network error toast.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class MiguAccountUpdateCallback implements HttpCallback {
    final MiguAccountUpdateActivity activity;

    MiguAccountUpdateCallback(MiguAccountUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.dismissDialog();//close dialog
            if (response.result.isSuccess()) {
                MiguAccountUpgradeSuccessActivity.start(activity);
            } else {
                if (NetworkUtils.isNetworkConnected(activity.context) && error == null) {
                    ToastUtil.showShortToast("账号升级失败");
                } else {
                    ToastUtil.showShortToast(R.string.msg_network_response_error);
                }
            }
        }
    }
}
