/*
 * Handles the gold-battle info reply and uses the needsReload flag to tell the first load from
 * later ones. The first success stores and shows the info, starts loading dynamics, and sets the
 * flag. Later successes only refresh the info. A failure closes the activity only if no load has
 * ever succeeded.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class GoldBattleInfoResultCallback implements HttpCallback {
    final SingForGoldActivity activity;

    GoldBattleInfoResultCallback(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            if (response.result.isSuccess()) {
                this.activity.battleInfo = (GoldBattleInfo) response.result.getBody(GoldBattleInfo.class);
                this.activity.showBattleInfo(this.activity.battleInfo);
                // Example: on the first reply the flag is false, so dynamics start loading; on a
                // later refresh the flag is true and the running dynamics are left alone.
                if (!this.activity.needsReload) {
                    this.activity.loadDynamics();
                }
                this.activity.needsReload = true;
            } else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.toast_network_req_fail);
            }
            // If the very first request fails, the flag is still false and the screen closes.
            // After one success, failures only show a toast.
            if (!this.activity.needsReload) {
                this.activity.finish();
            }
        }
    }
}
