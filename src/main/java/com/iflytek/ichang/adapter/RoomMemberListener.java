package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.KRoomMember;

/**
 * 合唱房间成员事件监听器
 *
 */
public interface RoomMemberListener {
    
    /**
     * 成员选择状态变化
     * @param member 最新状态的成员信息
     */
    void onMemberChecked(KRoomMember member);
    
    /**
     * 点击头像
     * @param member 成员信息
     */
    void onMemberAvatarClicked(KRoomMember member);
}
