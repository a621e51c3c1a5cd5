/*
 * On a pull-to-refresh gesture, puts the page loader into its loading state and reloads the user's
 * details. The pulled view passed in is not consulted.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.views.LoadStatus;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PersonCenterActivity activity;

    PullRefreshListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> listView) {
        activity.pageLoader.setState(LoadStatus.load);
        activity.loadUserDetail();
    }
}
