/*
 * Report confirmation for the work author's comment menu; confirming opens ReportListActivity for
 * the comment's uuid.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class CommentReportDialogListener implements DialogCallback {
    final CommentMenuItemListener menuListener;

    CommentReportDialogListener(CommentMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object extra) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Button 1 is the confirm label; the activity's context launches the report screen with
        // ReportTarget.comment.
        if (button == 1)
            ReportListActivity.start(menuListener.activity.context, menuListener.comment.uuid, ReportTarget.comment);
    }
}
