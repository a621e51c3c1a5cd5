/*
 * Handles a tap anywhere on a member row exactly like the check box, so the flag toggles even when
 * the adapter is not selectable and the box is hidden.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.KRoomMember;

/**
 * 点击事件监听器 - 成员项
 *
 */
final class MemberRowClickListener implements View.OnClickListener {
    final KRoomMember member;
    final RoomMemberViewHolder holder;
    final KRoomMemberAdapter adapter;
    
    MemberRowClickListener(KRoomMemberAdapter adapter, KRoomMember member, RoomMemberViewHolder holder) {
        this.adapter = adapter;
        this.member = member;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        // A master member's flag never changes here, but onMemberChecked still fires with it.
        if (!KRoomMember.TYPE_MASTER.equals(member.memberType)) {
            member.selected = !member.selected;
            KRoomMemberAdapter.updateCheckState(holder, member);
        }
        if (adapter.listener != null) {
            adapter.listener.onMemberChecked(member);
        }
    }
    
}
