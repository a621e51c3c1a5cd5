/*
 * Touch listener that hides the search history on any touch and returns false, so the event still
 * reaches the view's normal handling.
 */
package com.iflytek.ichang.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchKRoomTouchListener implements View.OnTouchListener {
    final SearchKRoomActivity activity;

    SearchKRoomTouchListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.hideHistoryIfShown();
        return false;
    }
}
