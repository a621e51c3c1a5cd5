/*
 * Load-more handler: when the list action completes it requests users for the activity's current
 * page, which the result callback advances after each success.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

/**
 * 上拉加载回调
 * 
 */
final class RecommendUserRefreshListener implements ActionListener {

    final RecommendUserActivity activity;

    RecommendUserRefreshListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.loadUsers(activity.page);

    }

}
