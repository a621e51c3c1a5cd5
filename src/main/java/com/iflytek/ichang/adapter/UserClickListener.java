/*
 * Click handler for a dynamic's avatar. On click it passes its dynamic to the adapter's listener
 * through onUserClick, and it does nothing while that listener is null.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.KRoomDynamic;

final class UserClickListener implements View.OnClickListener {
    final RoomDynamicAdapter owner;
    final KRoomDynamic item;

    UserClickListener(RoomDynamicAdapter a, KRoomDynamic d) {
        owner = a;
        item = d;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onUserClick(item);
        }
    }
}
