/*
 * Handles the server reply to posting a comment on a dynamic. On success the new comment is
 * inserted into the activity's list and the dynamic's comment count goes up by one. A -509 status
 * shows a message dialog whose button closes the screen, and other failures except -1000 show a
 * retry toast. Whatever the outcome, the finally block clears the activity's pending flag and
 * stamps the face input dialog's shared timestamp with the current time.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.FaceInputDialog;
import com.iflytek.ttk.chang.R;

final class CommentPostCallback implements HttpCallback {
    final DynamicDetailActivity activity;

    CommentPostCallback(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        try {
            activity.dismissDialog();
            if (response.result.isSuccess()) {
                CommentInfo commentInfo = (CommentInfo) response.result.getBody(CommentInfo.class);
                if (commentInfo != null) {
                    activity.newComments = true;
                    // With no items yet, the comment is appended; otherwise it goes in at index 1,
                    // so item 0 keeps its place and the new comment follows it directly.
                    if (1 > activity.countComments()) {
                        activity.items.add(commentInfo);
                    } else {
                        activity.items.add(1, commentInfo);
                    }
                    PublicDynamicInfo dynamicInfo = activity.dynamicInfo;
                    dynamicInfo.dCommentCount++;
                    activity.refreshCommentCount();
                } else {
                    ToastUtil.showShortToast("评论失败,请稍后重试!");
                }
            } else if (response.result.status == -509) {
                DialogHelper.showMessageDialog(null, activity.getResources().getString(R.string.dynamic_no_exist), new String[]{"知道了"}, new CommentErrorDialogListener(this), false, true, null);
            } else if (response.result.status != -1000) {
                ToastUtil.showShortToast("评论失败,请稍后重试!");
            }
        } finally {
            activity.commentPending = false;
            FaceInputDialog.setSharedTimestamp(System.currentTimeMillis());
        }
    }
}
