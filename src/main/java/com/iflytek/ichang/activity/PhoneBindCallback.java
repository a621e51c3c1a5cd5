/*
 * Handles the reply to a phone binding request in RingtoneSettingFragment. Success starts ringtone
 * editing for the stored phone number. Status -104 shows a toast saying the verification code is
 * wrong. Every other outcome shows the generic network toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class PhoneBindCallback implements HttpCallback {
    final RingtoneSettingFragment host;
    final String phone;

    PhoneBindCallback(RingtoneSettingFragment fragment, String phone) {
        this.host = fragment;
        this.phone = phone;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // The status is read before the success check but is only consulted when isSuccess is
        // false.
        int status = response.result.status;
        if (response.result.isSuccess()) {
            this.host.activity.startRingtoneEditWithPhone(this.phone);
        } else if (status == -104) {
            ToastUtil.showShortToast("验证码错误，请重新输入");
        } else {
            CommonUtils.showNetworkToast();
        }
    }
}
