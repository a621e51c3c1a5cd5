/*
 * Handles the server reply to a ringtone-setting request. It closes the progress dialog, reads the
 * ringStatus body field and shows a success or failure toast. On a non-success result it shows the
 * network toast instead. On status "226" it also returns to the works list through startClearTop.
 */
package com.iflytek.ichang.activity.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class RingtoneSetResultCallback implements HttpCallback {
    final KtvRingtoneEditActivity activity;

    RingtoneSetResultCallback(KtvRingtoneEditActivity ktvRingtoneEditActivity) {
        this.activity = ktvRingtoneEditActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        this.activity.dismissDialog();
        String stringBody = response.result.getBodyValue("ringStatus");
        if (response.result.isSuccess()) {
            // A successful reply whose ringStatus is neither "226" nor "-503" shows no toast. The
            // same holds when ringStatus is null, since equals is called on the literal.
            if ("226".equals(stringBody)) {
                ToastUtil.showShortToast("设置成功");
                KtvMyWorksListActivity.startClearTop(this.activity.context);
            } else if ("-503".equals(stringBody)) {
                ToastUtil.showShortToast("设置失败");
            }
        } else {
            CommonUtils.showNetworkToast();
        }
        // This is reset after every branch, so the flag is false once any reply has been handled.
        this.activity.isActive = false;
    }
}
