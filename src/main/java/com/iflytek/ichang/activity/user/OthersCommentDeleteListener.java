/*
 * Dialog callback on the dynamic detail screen that deletes the comment held in replyTarget when
 * button 1 is pressed. A cancel and any other button do nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Same confirm action as OwnCommentDeleteListener, using the current user's id and the selected
 * comment.
 */
final class OthersCommentDeleteListener implements DialogCallback {
    final DynamicDetailActivity activity;

    OthersCommentDeleteListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Only button 1 confirms. The selected comment is read at click time and not captured
        // earlier.
        if (1 == button) {
            // The id sent is the current user's own, not the comment author's. getMyUserInfo must
            // return a user here.
            this.activity.deleteComment(UserManager.getMyUserInfo().getId(), this.activity.replyTarget);
        }
    }

    /**
     * Cancelling keeps the comment and sends no request.
     */
    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }
}
