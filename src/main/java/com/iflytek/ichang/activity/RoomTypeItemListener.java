package com.iflytek.ichang.activity;

import com.iflytek.ichang.adapter.RoomTypeListener;
import com.iflytek.ichang.domain.KRoomTypePair;

/**
 * Selecting and toggling a type both go to the same handler.
 */
final class RoomTypeItemListener implements RoomTypeListener {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeItemListener(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTypeSelected(KRoomTypePair type) {
        KTVRoomCreateSelectRoomTypeActivity.onRoomTypeSelected(activity, type);
    }

    @Override
    public final void onTypeToggled(KRoomTypePair type) {
        KTVRoomCreateSelectRoomTypeActivity.onRoomTypeSelected(activity, type);
    }
}
