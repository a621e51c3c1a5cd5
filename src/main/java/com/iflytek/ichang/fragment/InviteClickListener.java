/*
 * Invite button handler. With no selected users it does nothing. Otherwise only the room master,
 * whose id in room.master equals the current user's id, gets the invite confirmation, and anyone
 * else sees a not-master hint.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

final class InviteClickListener implements View.OnClickListener {

    InviteClickListener(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // 没有选中任何用户，即不能发送邀请
        if (fragment.selectedCount == 0 || fragment.selectedUsers == null || fragment.selectedUsers.isEmpty()) {
            return;
        }

        final int userID = UserManager.getInstance().getCurUser().getId();
        if (fragment.room.master == userID) {
            fragment.showInviteDialog();
        } else {
            fragment.showNotMasterHint();
        }
    }

    final KTVRoomDetailFriendFragment fragment;
}
