/*
 * Click listener that hides the history panel if it is showing and then finishes
 * SearchKRoomActivity, in that order.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SearchKRoomCloseClickListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    SearchKRoomCloseClickListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideHistoryIfShown();
        this.activity.finish();
    }
}
