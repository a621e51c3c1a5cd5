/*
 * Finishes a comment delete on the dynamic detail screen. The dialog is closed and a toast reports
 * the outcome. On success the comment leaves items and the dynamic's comment count drops by one
 * before refreshCommentCount shows it.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Result of deleting one comment. Only this one comment instance is removed.
 */
final class DynamicCommentDeleteCallback implements HttpCallback {
    /**
     * Captured when the delete starts, so a later change of the selected comment does not change
     * what is removed.
     */
    final CommentInfo commentInfo;
    final DynamicDetailActivity activity;

    DynamicCommentDeleteCallback(DynamicDetailActivity dynamicDetailActivity, CommentInfo commentInfo) {
        this.activity = dynamicDetailActivity;
        this.commentInfo = commentInfo;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // If the activity is finishing, nothing is done, not even closing the dialog.
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            if (response.result.isSuccess()) {
                ToastUtil.showShortToast("删除成功!");
                // Removal and the count decrement happen only on success, so the list and the
                // count stay in step.
                this.activity.items.remove(this.commentInfo);
                PublicDynamicInfo dynamicInfo = this.activity.dynamicInfo;
                // The count is decremented with no check against zero, so it is not clamped.
                dynamicInfo.dCommentCount--;
                // Runs after the decrement so the shown number matches the new count.
                this.activity.refreshCommentCount();
            } else {
                ToastUtil.showShortToast("删除失败!");
            }
        }
    }
}
