/*
 * Dialog callback handed to the -509 notice that ErrorNoticeRunnable builds; a button click and a
 * cancel both do nothing, and the owner reference is only stored.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomDetailErrorDialogListener
    implements DialogCallback
{
    final ErrorNoticeRunnable owner;

    RoomDetailErrorDialogListener(ErrorNoticeRunnable owner)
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
