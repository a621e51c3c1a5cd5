/*
 * Opens a context menu on a long-pressed comment, with entries chosen by who is asking. The
 * comment's author may delete, the work's author may report or delete, and anyone else may only
 * report. Each menu gets its own item listener, which carries the comment on to a confirmation
 * dialog.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorksCommentLongClickListener
        implements AdapterView.OnItemLongClickListener {
    final WorksDetailsActivity activity;

    WorksCommentLongClickListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent,
                                         View view, int position, long id) {
        boolean handled;
        // List positions are one ahead of dataList indexes. Position 0 and non-comment rows return
        // false and leave the press unconsumed.
        if (position == 0
                || !(activity.dataList.get(position - 1) instanceof CommentInfo))
            handled = false;
        else {
            CommentInfo comment = (CommentInfo) activity.dataList
                    .get(position - 1);
            boolean isWorkAuthor = false;
            boolean isCommentAuthor = false;
            // A guest matches neither author and falls through to the report-only menu.
            if (UserManager.getInstance().isLogin()) {
                isWorkAuthor = UserManager.getInstance().getCurUser().getId()
                        .intValue() == activity.worksInfo.uid;
                isCommentAuthor = UserManager.getInstance().getCurUser().getId()
                        .intValue() == comment.from;
            }
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "T008");
            // Comment authorship is checked first, so a work author who long-presses their own
            // comment gets the delete-only menu.
            if (isCommentAuthor)
                DialogUtils.showListDialog(new String[] { comment.isReply ? "删除该回复"
                        : "删除该评论" }, "取消", new CommentDeleteItemListener(activity, comment),
                        1);
            else if (isWorkAuthor)
                DialogUtils.showListDialog(new String[] { "举报",
                        comment.isReply ? "删除该回复" : "删除该评论" }, "取消",
                        new CommentMenuItemListener(activity, comment),
                        1);
            else
                DialogUtils.showListDialog(new String[] { "举报" }, "取消",
                        new ReportCommentItemListener(activity, comment),
                        1);
            handled = true;
        }
        return handled;
    }
}
