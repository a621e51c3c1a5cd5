/*
 * Handles the reply to an auth-code request on the quick login screen. Success confirms that the
 * code was sent; failure shows either a request-failed toast or a network-unavailable toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class QuickLoginResultCallback implements HttpCallback{
        final QuickLoginActivity activity;

        QuickLoginResultCallback(QuickLoginActivity loginActivity)
        {
            activity = loginActivity;
        }

        @Override
        public final void resultUI(VolleyError error, HttpResponse response)
        {
            // Skipping a finishing activity avoids touching its dialog after it closes.
            if(activity.isFinishing()) {
                return;
            }
            activity.dismissDialog();
            if(response.result.isSuccess()) {
                ToastUtil.showShortToast(R.string.tip_authcode_sended);
            } else {
                // Only a connected device with no Volley error gets the auth-code failure toast;
                // an error or a lost connection is reported as network unavailable.
                if(NetworkUtils.isNetworkConnected(activity.context) && error == null) {
                    ToastUtil.showShortToast(R.string.tip_request_authcode_failed);
                    return;
                }
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            }
        }
    }
