/*
 * Applies the server's new message check for my rooms. It records the check time and a
 * has-new-message flag in preferences, and updates the indicator on the host KTVRoomMainActivity.
 * A success result uses the body's count, and a no-data result counts as no new messages. Any
 * other result changes neither the preferences nor the indicator.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;

/**
 * 从服务端拉取 是否有新消息数
 * 
 */
final class MyRoomNewMessageResultListener implements HttpCallback {
    MyRoomNewMessageResultListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        LogUtils.logInfo("kroomMessage", "response:" + response.result.body);
        if (response.result.isSuccess()) {
            // The timestamp is written before the count is read, so every successful reply marks
            // the check as done, whatever the count.
            PreferenceHelper.getInstance(fragment.getHostActivity()).putLong("last_update_kroom_new_message", CommonUtils.getServiceTime());// 最后一次更新时间

            int count = response.result.getBody("count", Integer.class);
            LogUtils.logInfo("kroomMessage", "count=" + count);
            // Any positive count, for example 3, sets both the flag and the indicator to true;
            // zero or a negative count sets both to false.
            if (count > 0) {
                PreferenceHelper.getInstance(fragment.getHostActivity()).putBoolean("has_kroom_new_message", true);
                ((KTVRoomMainActivity) fragment.getHostActivity()).setNewMessageIndicator(true);
            } else {
                PreferenceHelper.getInstance(fragment.getHostActivity()).putBoolean("has_kroom_new_message", false);
                ((KTVRoomMainActivity) fragment.getHostActivity()).setNewMessageIndicator(false);
            }
        } else if (response.result.isNotData()) {
            // A no-data reply is handled like a count of zero: the time is still recorded and the
            // flag and indicator are cleared.
            PreferenceHelper.getInstance(fragment.getHostActivity()).putLong("last_update_kroom_new_message", CommonUtils.getServiceTime());// 最后一次更新时间

            PreferenceHelper.getInstance(fragment.getHostActivity()).putBoolean("has_kroom_new_message", false);
            ((KTVRoomMainActivity) fragment.getHostActivity()).setNewMessageIndicator(false);
        }
    }
}
