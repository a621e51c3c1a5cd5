/*
 * Click listener whose only action is to call showHistory on SearchKRoomActivity, whichever view
 * fires it.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SearchKRoomClearClickListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    SearchKRoomClearClickListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showHistory();
    }
}
