/*
 * Handles the single-entry menu shown to a comment's own author, turning a tap on the delete entry
 * into a confirmation dialog.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class CommentDeleteItemListener implements ItemClickCallback {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    CommentDeleteItemListener(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClickItem(View view, int position, Object data) {
        // When the comment is flagged isReply, the dialog warns that replies to it are deleted
        // too; confirmation goes through CommentDeleteConfirmListener.
        if (position == 0)
            DialogHelper.showMessageDialog("", comment.isReply ? "删除该评论后,对评论的回复也同样被删除,确认要删除这条该评论吗？" : "确认要删除这条该评论吗？", new String[]{"取消", "确定"}, new CommentDeleteConfirmListener(this), true, true, null);
    }
}
