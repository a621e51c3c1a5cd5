/*
 * Dialog callback that finishes the comment activity, reached through the submit callback, when
 * any dialog button is clicked. Cancelling the dialog does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CommentDialogCallback implements DialogCallback {
    final CommentSubmitCallback submitCallback;
    
    CommentDialogCallback(CommentSubmitCallback submitCallback) {
        super();
        this.submitCallback = submitCallback;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        // The button index and extra are ignored, so every button closes the screen.
        submitCallback.activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    	
    }
}
