/*
 * Handles the server reply to a comment deletion for WorksDetailsActivity. On success it drops the
 * comment from the list, lowers the shown comment count and refreshes the adapter; on failure it
 * only shows a toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class CommentDeleteCallback implements HttpCallback {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    CommentDeleteCallback(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    public final void resultUI(VolleyError error,
                               HttpResponse response) {
        // Nothing is touched once the activity is finishing, so a late reply cannot update a
        // closing screen.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            if (response.result.isSuccess()) {
                ToastUtil.showShortToast("删除成功!");
                activity.dataList.remove(comment);
                long commentCount;
                if ((activity.headerView != null) && (activity.worksInfo != null)) {
                    // The count is clamped at zero: 5 becomes 4, while 1 or 0 both become 0.
                    if (activity.worksInfo.commentCount - 1L > 0L)
                        commentCount = activity.worksInfo.commentCount - 1L;
                    else
                        commentCount = 0L;
                    activity.worksInfo.commentCount = commentCount;
                    activity.updateCommentTitle(commentCount);
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShortToast("删除失败!");
            }

        }
    }
}
