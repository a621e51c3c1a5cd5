/*
 * Tracks which members are checked for removal and opens a member's profile on avatar click. The
 * room master is ignored by the checkbox handling. The selection map is created on the first
 * check, and lastOpUid is reset to zero at that moment.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.adapter.RoomMemberListener;

import java.util.HashMap;

final class RoomMemberEditListener implements RoomMemberListener {
    final KTVRoomMemberEditActivity activity;

    RoomMemberEditListener(KTVRoomMemberEditActivity host) {
        activity = host;
    }

    @Override
    public final void onMemberChecked(KRoomMember kRoomMember) {
        if (activity.room.master != kRoomMember.uid) {
            if (kRoomMember.selected) {
                if (activity.selectedMembers == null) {
                    activity.lastOpUid = 0;
                    activity.selectedMembers = new HashMap();
                }
                // Keyed by uid, so checking the same member twice keeps one entry.
                activity.selectedMembers.put(Integer.valueOf(kRoomMember.uid), kRoomMember);
            } else if (activity.selectedMembers != null) {
                activity.selectedMembers.remove(Integer.valueOf(kRoomMember.uid));
            }
            // Runs after every change for a non-master member, so the submit button matches the
            // current map.
            KTVRoomMemberEditActivity.updateSubmitButton(activity);
        }
    }

    @Override
    public final void onMemberAvatarClicked(KRoomMember kRoomMember) {
        PersonCenterActivity.open(activity.context, kRoomMember.uid);
    }
}
