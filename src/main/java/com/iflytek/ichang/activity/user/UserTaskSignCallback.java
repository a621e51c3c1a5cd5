/*
 * Reads the sign-in reply for the task screen. On success it passes isSign, gold and tomorrow's
 * gold to UserTaskActivity.passSignInResult; on failure it can show the error state and then
 * clears the requesting flag.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.LoadStatus;

final class UserTaskSignCallback implements HttpCallback{

    final UserTaskActivity activity;
    /**
     * When false, a failed reply leaves the current status view unchanged.
     */
    final boolean showError;
    final User user;

    UserTaskSignCallback(UserTaskActivity taskActivity, boolean showErrorState, User targetUser)
    {
        activity = taskActivity;
        showError = showErrorState;
        user = targetUser;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        if(response.result.isSuccess()) {
            Boolean isSign = response.result.getBody("isSign", Boolean.class);
            Integer gold = response.result.getBody("gold", Integer.class);
            Integer tomorrowGold = response.result.getBody("tomorrowGold", Integer.class);
            int tomorrowAmount;
            // A missing tomorrowGold becomes 0, while a missing isSign or gold reaches
            // passSignInResult as null.
            if(tomorrowGold == null) {
                tomorrowAmount = 0;
            } else {
                tomorrowAmount = tomorrowGold.intValue();
            }
            UserTaskActivity.passSignInResult(activity, showError, user, isSign, gold, tomorrowAmount);
        } else {
            if(showError) {
                activity.statusHelper.setState(LoadStatus.error);
            }
            // Only the failure path calls clearRequesting here.
            UserTaskActivity.clearRequesting(activity);
        }
    }
}
