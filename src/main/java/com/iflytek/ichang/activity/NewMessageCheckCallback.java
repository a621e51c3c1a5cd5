/*
 * Processes the check for new room messages and persists the outcome. On success it stores the
 * server time of the check and a has-new-message flag derived from the returned count, then
 * updates the activity's indicator. A no-data reply is recorded as a completed check with no new
 * messages. Any other failure leaves stored values and the indicator unchanged.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;

final class NewMessageCheckCallback implements HttpCallback {
    final KTVRoomMainActivity activity;

    NewMessageCheckCallback(KTVRoomMainActivity host) {
        activity = host;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        LogUtils.logInfo("kroomMessage", "response:" + response.result.body);
        if (response.result.isSuccess()) {
            // The check time comes from CommonUtils.getServiceTime rather than the device clock,
            // and is written for both success and no-data replies.
            PreferenceHelper.getInstance(activity).putLong("last_update_kroom_new_message", CommonUtils.getServiceTime());
            int count = response.result.getBody("count", Integer.class).intValue();
            LogUtils.logInfo("kroomMessage", "count=" + count);
            // e.g. count 3 stores true and shows the indicator; count 0 stores false and hides it.
            if (count > 0) {
                PreferenceHelper.getInstance(activity).putBoolean("has_kroom_new_message", true);
                activity.setNewMessageIndicator(true);
            } else {
                PreferenceHelper.getInstance(activity).putBoolean("has_kroom_new_message", false);
                activity.setNewMessageIndicator(false);
            }
        } else if (response.result.isNotData()) {
            PreferenceHelper.getInstance(activity).putLong("last_update_kroom_new_message", CommonUtils.getServiceTime());
            PreferenceHelper.getInstance(activity).putBoolean("has_kroom_new_message", false);
            activity.setNewMessageIndicator(false);
        }
    }
}
