/*
 * Receives button and cancel events from the -509 message dialog that RoomCreateCompleteCallback
 * shows; neither handler acts on the owner or the activity.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomCreateDialogCallback implements DialogCallback {
    final RoomCreateCompleteCallback owner;

    RoomCreateDialogCallback(RoomCreateCompleteCallback activity) {
        this.owner = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object data) {

    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object data) {
    }
}
