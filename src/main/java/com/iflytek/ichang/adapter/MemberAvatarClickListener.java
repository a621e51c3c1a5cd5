/*
 * Handles a tap on a member's avatar by passing the bound member to onMemberAvatarClicked;
 * selection is left untouched, and without a listener the tap does nothing.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.KRoomMember;

/**
 * 点击事件监听器 - 成员头像
 *
 */
final class MemberAvatarClickListener implements View.OnClickListener {
    final KRoomMember member;
    final KRoomMemberAdapter adapter;
    
    MemberAvatarClickListener(KRoomMemberAdapter adapter, KRoomMember member) {
        this.adapter = adapter;
        this.member = member;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMemberAvatarClicked(member);
        }
    }
}
