/*
 * Dialog callback given to the -509 notice that RoomEditUploadErrorRunnable shows; button clicks
 * and cancels are both ignored.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomEditUploadErrorDialogListener
    implements DialogCallback
{
    final RoomEditUploadErrorRunnable owner;

    RoomEditUploadErrorDialogListener(RoomEditUploadErrorRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
