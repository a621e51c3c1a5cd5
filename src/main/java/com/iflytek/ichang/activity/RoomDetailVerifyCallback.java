/*
 * After authority verification succeeds, it sets the activity role to ROLE_FREE and then loads the
 * song list, so the new role is already in place when loadSongList runs.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;

final class RoomDetailVerifyCallback
    implements KRoomAuthorityManager.IVerifyCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailVerifyCallback(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onVerifySuccess()
    {
        activity.role = KRoomMember.ROLE_FREE;
        activity.loadSongList();
    }
}
