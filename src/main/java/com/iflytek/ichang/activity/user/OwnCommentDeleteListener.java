/*
 * Dialog callback whose confirm button deletes activity.replyTarget on behalf of the current user.
 * Any other button or a cancel does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Confirms an action on the selected comment using the current user's id.
 */
final class OwnCommentDeleteListener implements DialogCallback {
    final DynamicDetailActivity activity;

    OwnCommentDeleteListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Only button 1 confirms. The current user's info is assumed to be present.
        if (1 == button) {
            // replyTarget is read on click, so it must still hold the comment chosen when the
            // dialog opened.
            activity.deleteComment(UserManager.getMyUserInfo().getId(), activity.replyTarget);
        }
    }
}
