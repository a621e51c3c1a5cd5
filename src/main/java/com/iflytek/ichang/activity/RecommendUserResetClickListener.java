/*
 * Same steps as the reload handler: hide the empty view, reset page to 1 and load, so the result
 * callback clears the list on success.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * 刷新回调
 * 
 */
final class RecommendUserResetClickListener implements View.OnClickListener {

    final RecommendUserActivity activity;

    RecommendUserResetClickListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecommendUserActivity.hideEmptyView(activity);
        activity.page = 1;
        activity.loadUsers(activity.page);
    }

}
