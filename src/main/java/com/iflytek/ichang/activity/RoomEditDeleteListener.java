/*
 * Confirmation-dialog callback for the edit screen: only the button with index 1 calls deleteRoom,
 * while index 0, any other index and a cancel do nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomEditDeleteListener
    implements DialogCallback
{
    final KTVRoomEditActivity activity;

    RoomEditDeleteListener(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        if(1 == button)
            activity.deleteRoom();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
