/*
 * Handles the two-entry menu shown to a work's author for someone else's comment, opening either a
 * report or a delete confirmation.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class CommentMenuItemListener implements ItemClickCallback {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    CommentMenuItemListener(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClickItem(View view, int position, Object data) {
        // Positions follow the menu built in WorksCommentLongClickListener: 0 is report and 1 is
        // delete. Each opens a confirm dialog whose second button carries the action.
        if (position == 0)
            DialogHelper.showMessageDialog("", "确认要举报这条评论吗？", new String[]{"取消", "确定"}, new CommentReportDialogListener(this), true, true, null);
        else if (position == 1)
            DialogHelper.showMessageDialog("", comment.isReply ? "删除该评论后,对评论的回复也同样被删除,确认要删除这条该评论吗？" : "确认要删除这条该评论吗？", new String[]{"取消", "确定"}, new CommentDeleteDialogListener(this), true, true, null);
    }
}
