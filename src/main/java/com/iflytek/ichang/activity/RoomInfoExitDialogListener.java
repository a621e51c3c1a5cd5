/*
 * Callback for the exit confirmation dialog: only button index 1 calls leaveRoom on the activity,
 * reached through the owning click listener.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomInfoExitDialogListener
    implements DialogCallback
{
    final RoomInfoExitClickListener owner;

    RoomInfoExitDialogListener(RoomInfoExitClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        if(1 == button)
            owner.activity.leaveRoom();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
