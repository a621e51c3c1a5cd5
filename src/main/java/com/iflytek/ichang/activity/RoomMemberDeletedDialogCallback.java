/*
 * Button handler for the dialog RoomMemberStatusCallback shows when the member status is deleted:
 * it clears the detail activity's dataLoaded flag and calls openRoomMain; cancelling does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomMemberDeletedDialogCallback implements DialogCallback {
    final RoomMemberStatusCallback owner;

    RoomMemberDeletedDialogCallback(RoomMemberStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        owner.activity.dataLoaded = false;
        owner.activity.openRoomMain();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {

    }
}
