/*
 * Handles the server reply to deleting one comment. The progress dialog closes first. On success
 * that comment is removed from the activity's item list and the adapter redraws; any other result
 * shows a failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class CommentDeleteCallback implements HttpCallback {
    final MessageGiftActivity activity;
    final UserCommentInfo comment;

    CommentDeleteCallback(MessageGiftActivity activity, UserCommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

	@Override
	public final void resultUI(final VolleyError volleyError, final HttpResponse response) {
		// Nothing runs once the activity is finishing, so the dialog and list are left untouched
		// after the screen closes.
		if (!activity.isFinishing()) {
			activity.dismissDialog();
			if(response.result.isSuccess()) {
				ToastUtil.showShortToast("删除成功!");
				activity.items.remove(comment);
				activity.adapter.notifyDataSetChanged();
			}else{
				ToastUtil.showShortToast("删除失败!");
			}
		}
	}
}
