package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

/**
 * Finishes the recording screen whenever its dialog is cancelled, so cancelling never leaves the
 * screen open without that dialog's choice.
 */
final class SongRecordCancelListener implements DialogInterface.OnCancelListener
{
    final SongRecordActivity activity;

    SongRecordCancelListener(SongRecordActivity songrecordactivity)
    {
        super();
        activity = songrecordactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
