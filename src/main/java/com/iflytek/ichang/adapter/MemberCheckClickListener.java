/*
 * Handles a tap on a member's check box: flips the member's selected flag, redraws that row's box
 * through updateCheckState, then reports the member to onMemberChecked.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.KRoomMember;

/**
 * 点击事件监听器 - 选中框
 *
 */
final class MemberCheckClickListener implements View.OnClickListener {
    final KRoomMember member;
    final RoomMemberViewHolder holder;
    final KRoomMemberAdapter adapter;
    
    MemberCheckClickListener(KRoomMemberAdapter adapter, KRoomMember member, RoomMemberViewHolder holder) {
        this.adapter = adapter;
        this.member = member;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        // Master members keep their flag, yet the listener below is still called with them.
        if (!KRoomMember.TYPE_MASTER.equals(member.memberType)) {
            member.selected = !member.selected;
            KRoomMemberAdapter.updateCheckState(holder, member);
        }
        if (adapter.listener != null) {
            adapter.listener.onMemberChecked(member);
        }
    }
}
