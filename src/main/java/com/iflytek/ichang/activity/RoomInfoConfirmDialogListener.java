/*
 * Dialog callback that calls backToHome on the info activity whatever the button index; a cancel
 * is ignored.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomInfoConfirmDialogListener
    implements DialogCallback
{
    final KTVRoomInfoActivity activity;

    RoomInfoConfirmDialogListener(KTVRoomInfoActivity activity)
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
