/*
 * Confirmation callback for the delete entry in the work author's comment menu; only the confirm
 * button triggers deletion.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CommentDeleteDialogListener implements DialogCallback {
    final CommentMenuItemListener menuListener;

    CommentDeleteDialogListener(CommentMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object extra) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Index 1 matches the confirm label in the two-button array set up by
        // CommentMenuItemListener.
        if (button == 1)
            menuListener.activity.deleteComment(menuListener.comment);
    }
}
