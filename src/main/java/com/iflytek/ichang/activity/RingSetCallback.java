/*
 * Handles a ring-status reply for RingtoneSettingFragment after clearing its sending flag. A
 * successful reply with ringStatus "222" goes on to request an SMS code for the stored phone with
 * the tag setRing, and "223" shows a not-enabled toast. Status 225 shows a toast about supported
 * numbers, and any other failure shows the network toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class RingSetCallback implements HttpCallback {
    final RingtoneSettingFragment host;
    final String phone;

    RingSetCallback(RingtoneSettingFragment fragment, String phone) {
        this.host = fragment;
        this.phone = phone;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Cleared first so another send is allowed whatever the outcome.
        this.host.sending = false;
        if (response.result.isSuccess()) {
            String ringStatus = response.result.getBodyValue("ringStatus");
            if ("222".equals(ringStatus)) {
                this.host.requestSmsCode(this.phone, "setRing");
            } else if ("223".equals(ringStatus)) {
                ToastUtil.showShortToast("您暂未开通彩铃功能，详情咨询运营商");
            }
        } else if (response.result.status == 225) {
            ToastUtil.showShortToast("对不起，彩铃功能目前只支持移动号码");
        } else {
            CommonUtils.showNetworkToast();
        }
    }
}
