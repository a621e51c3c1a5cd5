/*
 * Dialog callback that sends the info activity back to its home through backToHome on any button
 * press; cancelling the dialog does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomInfoCancelDialogListener
    implements DialogCallback
{
    final KTVRoomInfoActivity activity;

    RoomInfoCancelDialogListener(KTVRoomInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        activity.backToHome();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
