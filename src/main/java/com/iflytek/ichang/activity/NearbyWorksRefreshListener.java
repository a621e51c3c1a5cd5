package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 下拉刷新回调
 * 
 */
final class NearbyWorksRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

    final NearbyWorksActivity activity;

    NearbyWorksRefreshListener(NearbyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // Both callbacks reload the works, and only the pull down passes true, so only that path clears the
        // list before adding the new page.
        activity.loadUsers(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        activity.loadUsers(false);

    }

}
