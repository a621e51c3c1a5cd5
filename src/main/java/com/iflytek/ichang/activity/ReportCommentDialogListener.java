/*
 * Report confirmation for the menu offered to users who neither wrote the comment nor own the
 * work.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ReportCommentDialogListener implements DialogCallback {
    final ReportCommentItemListener itemListener;

    ReportCommentDialogListener(ReportCommentItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object extra) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Only the confirm button, index 1, opens ReportListActivity for the comment's uuid.
        if (button == 1)
            ReportListActivity.start(itemListener.activity.context, itemListener.comment.uuid, ReportTarget.comment);
    }
}
