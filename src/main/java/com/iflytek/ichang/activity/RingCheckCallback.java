/*
 * Handles the ringCheck reply for RingtoneCheckFragment. It first clears the fragment's requesting
 * flag and the dialog. On success it reads the ringStatus body value: "222" opens ringtone editing
 * and "223" shows a toast that the feature is not enabled. Status 225 shows a toast and switches
 * the activity to the bind fragment, and other failures show the network toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class RingCheckCallback implements HttpCallback {
    final RingtoneCheckFragment fragment;

    RingCheckCallback(RingtoneCheckFragment ringtoneCheckFragment) {
        this.fragment = ringtoneCheckFragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Reset before branching so the check button can send a new request after any reply.
        this.fragment.requesting = false;
        this.fragment.activity.dismissDialog();
        if (response.result.isSuccess()) {
            String ringStatus = response.result.getBodyValue("ringStatus");
            if ("222".equals(ringStatus)) {
                this.fragment.activity.startRingtoneEdit();
            } else if ("223".equals(ringStatus)) {
                ToastUtil.showShortToast("您暂未开通彩铃功能，详情咨询运营商");
            }
        } else if (response.result.status == 225) {
            ToastUtil.showShortToast("对不起，彩铃功能目前只支持移动号码");
            this.fragment.activity.showBindFragment();
        } else {
            CommonUtils.showNetworkToast();
        }
    }
}
