/*
 * Handles the server reply to a gold-battle challenge request. On success it takes an SN code from
 * the response tag and, if that code and the battle's song list id are both non-blank, records the
 * server time of the challenge and opens the song list for the challenge. Every other outcome ends
 * in a toast. Statuses 421 and 420 each get their own delay tip, and anything else is split into
 * network-unavailable or generic failure. Nothing runs once the activity is finishing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class GoldBattleChallengeResultCallback implements HttpCallback {
    final SingForGoldActivity activity;

    GoldBattleChallengeResultCallback(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        if (!this.activity.isFinishing()) {
            // The progress dialog is dismissed before branching, so every outcome below closes it.
            this.activity.dismissDialog();
            if (response.result.isSuccess()) {
                String snCode = (String) response.tag;
                if (StringUtils.isNotBlank(snCode) && StringUtils.isNotBlank(this.activity.battleInfo.getSongListId())) {
                    // The time is saved only when the song list is about to open, so a challenge
                    // that fails does not update last_gold_battle_challenge_time.
                    PreferenceHelper.getInstance(this.activity.context).putLong("last_gold_battle_challenge_time", CommonUtils.getServiceTime());
                    SingForGoldSongsActivity.start(this.activity, this.activity.battleInfo.getSongListId(), snCode);
                    return;
                }
                // A success response without a usable SN code or song list id is reported the same
                // way as a failed request.
                ToastUtil.showShortToast(R.string.toast_network_req_fail);
                return;
            }
            int status = response.result.status;
            if (421 == status) {
                ToastUtil.showShortToast(R.string.challenge_next_time_delay_tip2);
            } else if (420 == status) {
                ToastUtil.showShortToast(R.string.challenge_next_time_delay_tip);
            } else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.toast_network_req_fail);
            }
        }
    }
}
