package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

/**
 * 下拉刷新回调
 * 
 */
final class NearbyWorksRefreshListener implements com.handmark.pulltorefresh.library.n<GridViewWithHeaderAndFooter> {

    final NearbyWorksActivity activity;

    NearbyWorksRefreshListener(NearbyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Both callbacks reload the works, and only a() passes true, so only that path clears the
        // list before adding the new page.
        activity.loadWorks(true);

    }

    @Override
    public void b() {
        activity.loadWorks(false);

    }

}
