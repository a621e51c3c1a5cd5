/*
 * Runnable that puts focus on SearchKRoomActivity's search box and then calls toggleSoftInput with
 * true for that box, using the activity context.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.CommonUtils;

final class SearchKRoomFocusRunnable implements Runnable {
    final SearchKRoomActivity activity;

    SearchKRoomFocusRunnable(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.searchInput.requestFocus();
        CommonUtils.toggleSoftInput(this.activity.context, this.activity.searchInput, true);
    }
}
