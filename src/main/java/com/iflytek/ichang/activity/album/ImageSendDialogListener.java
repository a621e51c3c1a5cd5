package com.iflytek.ichang.activity.album;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Receives dialog callbacks for the image send screen; both button clicks and cancellation are
 * ignored.
 */
final class ImageSendDialogListener implements DialogCallback {
    final ImageSendActivity activity;

    ImageSendDialogListener(ImageSendActivity sendActivity) {
        this.activity = sendActivity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object data) {
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object data) {
    }
}
