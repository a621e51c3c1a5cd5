package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.KRoomTypePair;

/**
 * 合唱房间类型事件监听器
 *
 */
public interface RoomTypeListener {
    
    /**
     * 点击选中框
     * @param pair 合唱房间类型
     */
    void onTypeToggled(KRoomTypePair pair);
    
    /**
     * 点击类型项
     * @param pair 合唱房间类型
     */
    void onTypeSelected(KRoomTypePair pair);
    
}
