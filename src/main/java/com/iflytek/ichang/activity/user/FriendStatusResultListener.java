/*
 * Handles the reply to a friend-status query for the viewed user. It first clears the activity's
 * follow-in-flight marker. On success it takes the status from the first returned relation, then
 * refreshes the follow label and gender icon from it.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class FriendStatusResultListener implements HttpCallback {
    final PersonCenterActivity activity;

    FriendStatusResultListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError exception, HttpResponse response) {
        // This runs before the result is checked, so the marker is also cleared when the request
        // fails.
        PersonCenterActivity.clearFollowInFlight(activity);
        if (response.result.isSuccess()) {
            List<FriendRelation> relations = response.result.getListBody(FriendRelation.class);
            if (EmptyUtils.isNotEmpty(relations)) {
                // An empty or null list keeps the previously known relation, which is still
                // applied below if it is non-null.
                activity.relation = relations.get(0).friendStatus;
            }
            if (activity.relation != null) {
                CommonUtils.setFollowState(activity.relation, activity.genderLabel);
                activity.setGenderIcon(activity.relation);
            }
        }
    }
}
