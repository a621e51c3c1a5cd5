/*
 * Click listener that starts voice input on SearchKRoomActivity for any view it is attached to,
 * ignoring which view was clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SearchKRoomActionClickListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    SearchKRoomActionClickListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startVoiceInput();
    }
}
