/*
 * Implements the pull-to-refresh library interface i: a() hides the history panel if it is shown
 * and returns hideHistoryIfShown's boolean unchanged.
 */
package com.iflytek.ichang.activity;

final class SearchKRoomRefreshListener implements com.handmark.pulltorefresh.library.i {
    final SearchKRoomActivity activity;

    SearchKRoomRefreshListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final boolean a() {
        return this.activity.hideHistoryIfShown();
    }
}
