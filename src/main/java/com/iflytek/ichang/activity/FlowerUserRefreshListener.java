/*
 * Calls FlowerUserActivity.loadFlowerUsers each time the ActionListener reports completion, tying
 * that action to a fresh user-list fetch.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class FlowerUserRefreshListener implements ActionListener {

    final FlowerUserActivity activity;

    FlowerUserRefreshListener(FlowerUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.loadFlowerUsers();
    }

}
