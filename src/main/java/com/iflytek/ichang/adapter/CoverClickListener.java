/*
 * Click handler for a dynamic's works card. On click it passes the dynamic it was built with to
 * the adapter's listener field, and it does nothing when that field is null.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.KRoomDynamic;

final class CoverClickListener implements View.OnClickListener {
    final RoomDynamicAdapter owner;
    final KRoomDynamic item;

    CoverClickListener(RoomDynamicAdapter a, KRoomDynamic d) {
        owner = a;
        item = d;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCoverClick(item);
        }
    }
}
