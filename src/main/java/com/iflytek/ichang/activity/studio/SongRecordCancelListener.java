/*
 * Finishes SongRecordActivity when the dialog it is attached to is cancelled, so cancelling that
 * dialog also leaves the recording screen.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

final class SongRecordCancelListener implements DialogInterface.OnCancelListener
{
    final SongRecordActivity activity;

    SongRecordCancelListener(SongRecordActivity songRecordActivity)
    {
        super();
        activity = songRecordActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        activity.finish();
    }
}
