package com.iflytek.ichang.activity.album;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Dialog callback whose button and cancel events have no effect.
 */
final class ImageSendDialogListener implements DialogCallback {
    final ImageSendActivity activity;

    ImageSendDialogListener(ImageSendActivity paramImageSendActivity) {
        this.activity = paramImageSendActivity;
    }

    @Override
    public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
    }
}
