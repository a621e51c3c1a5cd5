/*
 * Closes the activity held by the comment-post callback once a button of the error dialog is
 * pressed.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CommentErrorDialogListener implements DialogCallback {
    final CommentPostCallback parent;

    CommentErrorDialogListener(CommentPostCallback commentPostCallback) {
        this.parent = commentPostCallback;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Any button index finishes the activity, while cancelling the dialog leaves it open.
        parent.activity.finish();
    }
}
