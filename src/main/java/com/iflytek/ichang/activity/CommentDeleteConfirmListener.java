package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Confirmation callback for deleting a comment from the comment author's menu.
 */
final class CommentDeleteConfirmListener implements DialogCallback {
    final CommentDeleteItemListener itemListener;

    CommentDeleteConfirmListener(CommentDeleteItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onCancelDialog(Dialog paramDialog, Object paramObject) {

    }

    @Override
    public void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
        // Only index 1, the "确定" button, deletes the comment.
        if (paramInt == 1)
            itemListener.activity.deleteComment(itemListener.comment);
    }
}
