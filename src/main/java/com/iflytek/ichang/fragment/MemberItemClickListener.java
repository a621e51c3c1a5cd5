/*
 * Opens the tapped member's personal center from the room member list. A tap on the row and a tap
 * on the avatar do the same thing.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.RoomMemberListener;
import com.iflytek.ichang.domain.KRoomMember;

final class MemberItemClickListener implements RoomMemberListener {
    final KTVRoomDetailMemberFragment fragment;

    MemberItemClickListener(KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMemberChecked(KRoomMember member) {
        // Uses the fragment's application context and the member's uid.
        PersonCenterActivity.open(this.fragment.getAppContext(), member.uid);
    }

    @Override
    public final void onMemberAvatarClicked(KRoomMember member) {
        PersonCenterActivity.open(this.fragment.getAppContext(), member.uid);
    }
}
