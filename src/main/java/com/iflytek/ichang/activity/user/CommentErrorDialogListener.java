package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Closes the detail page after the missing-dynamic notice is acknowledged.
 */
final class CommentErrorDialogListener implements DialogCallback {
    final CommentPostCallback parent;

    CommentErrorDialogListener(CommentPostCallback commentPostCallback) {
        this.parent = commentPostCallback;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int i, Object obj) {
        // Any button finishes the activity, and cancelling does nothing.
        parent.activity.finish();
    }
}
