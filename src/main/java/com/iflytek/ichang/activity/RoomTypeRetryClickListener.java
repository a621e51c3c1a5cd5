/*
 * Retry click handler for KTVRoomCreateSelectRoomTypeActivity that calls loadRoomTypes again; the
 * clicked view is not used.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RoomTypeRetryClickListener implements View.OnClickListener {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeRetryClickListener(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadRoomTypes();
    }
}
