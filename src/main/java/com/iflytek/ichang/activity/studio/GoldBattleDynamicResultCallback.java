/*
 * Handles each reply to a gold-battle dynamics request. A successful, non-empty list is handed to
 * the activity to show. Whatever the outcome, the next refresh is then scheduled, so polling
 * continues through empty or failed replies and stops only once the activity is finishing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.GoldBattleDynamic;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class GoldBattleDynamicResultCallback implements HttpCallback {
    final SingForGoldActivity activity;

    GoldBattleDynamicResultCallback(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        if (!this.activity.isFinishing()) {
            if (response.result.isSuccess()) {
                List listBody = response.result.getListBody(GoldBattleDynamic.class);
                // An empty or missing list leaves the rows already on screen untouched.
                if (EmptyUtils.isNotEmpty(listBody)) {
                    this.activity.showDynamics(listBody);
                }
            }
            this.activity.postDelayedRefresh();
        }
    }
}
