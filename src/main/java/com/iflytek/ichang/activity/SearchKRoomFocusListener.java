/*
 * Focus listener that shows the search history whenever the watched view gains focus; losing focus
 * does nothing here.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SearchKRoomFocusListener implements View.OnFocusChangeListener {
    final SearchKRoomActivity activity;

    SearchKRoomFocusListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.showHistory();
        }
    }
}
