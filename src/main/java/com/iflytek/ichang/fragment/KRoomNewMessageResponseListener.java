/*
 * Handles the reply to the kroom new-message check. When the server returns a result or reports no
 * data, it stamps the check time with server time, stores whether new messages exist and shows or
 * hides kroomDot to match. Any other failed result changes nothing, so the stored flag and the
 * timestamp keep their previous values.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;

final class KRoomNewMessageResponseListener implements HttpCallback {
    final MainFindTabFragment fragment;

    KRoomNewMessageResponseListener(MainFindTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        LogUtils.logInfo("kroomMessage", "response:" + response.result.body);
        if (response.result.isSuccess()) {
            PreferenceHelper.getInstance(this.fragment.getAppContext()).putLong("last_update_kroom_new_message", CommonUtils.getServiceTime());
            int count = response.result.getBody("count", Integer.class).intValue();
            LogUtils.logInfo("kroomMessage", "count=" + count);
            // For example, a count of 3 sets the flag to true and makes kroomDot visible, while 0
            // sets it to false and hides the dot.
            if (count > 0) {
                PreferenceHelper.getInstance(this.fragment.getAppContext()).putBoolean("has_kroom_new_message", true);
                if (this.fragment.kroomDot.getVisibility() != View.VISIBLE) {
                    this.fragment.kroomDot.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            PreferenceHelper.getInstance(this.fragment.getAppContext()).putBoolean("has_kroom_new_message", false);
            // Hidden with INVISIBLE rather than GONE, so the dot keeps its laid-out space and
            // position.
            if (View.INVISIBLE != this.fragment.kroomDot.getVisibility()) {
                this.fragment.kroomDot.setVisibility(View.INVISIBLE);
            }
        } else if (response.result.isNotData()) {
            PreferenceHelper.getInstance(this.fragment.getAppContext()).putLong("last_update_kroom_new_message", CommonUtils.getServiceTime());
            PreferenceHelper.getInstance(this.fragment.getAppContext()).putBoolean("has_kroom_new_message", false);
            if (View.INVISIBLE != this.fragment.kroomDot.getVisibility()) {
                this.fragment.kroomDot.setVisibility(View.INVISIBLE);
            }
        }
    }
}
