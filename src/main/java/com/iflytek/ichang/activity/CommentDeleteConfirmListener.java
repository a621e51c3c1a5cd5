/*
 * Confirmation callback for deleting a comment chosen from the comment author's menu; cancelling
 * does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CommentDeleteConfirmListener implements DialogCallback {
    final CommentDeleteItemListener itemListener;

    CommentDeleteConfirmListener(CommentDeleteItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object extra) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Button 1 is the second entry, the confirm label, in the button array passed by
        // CommentDeleteItemListener.
        if (button == 1)
            itemListener.activity.deleteComment(itemListener.comment);
    }
}
