/*
 * Handles the report-only menu shown to users who neither wrote the comment nor own the work.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class ReportCommentItemListener implements ItemClickCallback {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    ReportCommentItemListener(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClickItem(View view, int position, Object data) {
        // Position 0 is the lone report entry. It asks for confirmation, and
        // ReportCommentDialogListener then opens the report screen.
        if (position == 0)
            DialogHelper.showMessageDialog("", "确认要举报这条评论吗？", new String[]{"取消", "确定"}, new ReportCommentDialogListener(this), true, true, null);
    }
}
