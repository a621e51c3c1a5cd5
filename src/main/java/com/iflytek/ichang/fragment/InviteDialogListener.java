/*
 * Invite confirmation callback: the button at position 1 passes the fragment's current
 * selectedUsers to addMembers, and other buttons and cancelling leave the selection untouched.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class InviteDialogListener implements DialogCallback {

    InviteDialogListener(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancelDialog(final Dialog dialog, final Object extra) {

    }

    @Override
    public final void onButtonClicked(final Dialog dialog, final int position, final Object extra) {
        if (1 == position) {
            // 邀请已选中的用户
            fragment.addMembers(fragment.selectedUsers);
        }
    }

    final KTVRoomDetailFriendFragment fragment;
}
