/*
 * Handles a tap on a room type row by passing the bound pair to onTypeSelected; it changes no
 * selected flag itself, and does nothing without a listener.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.KRoomTypePair;

/**
 * 点击事件监听器 - 合唱房间类型项
 *
 */
final class RoomTypeClickListener implements View.OnClickListener {
    final KRoomTypePair pair;
    final RoomTypeAdapter adapter;
    
    RoomTypeClickListener(RoomTypeAdapter adapter, KRoomTypePair pair) {
        this.adapter = adapter;
        this.pair = pair;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTypeSelected(pair);
        }
    }
}
