/*
 * Watches KTVRoomCreateActivity's room-name input and, after any edit made while hasMore is set,
 * calls resetSearch, so the next search click sees the reset state instead of the state left by
 * the previous search.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class RoomNameTextWatcher implements TextWatcher {
    final KTVRoomCreateActivity activity;

    RoomNameTextWatcher(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (activity.hasMore) {
            KTVRoomCreateActivity.resetSearch(activity);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
