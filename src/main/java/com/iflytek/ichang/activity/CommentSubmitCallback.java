package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.UIResultListener;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.MessageDialog;

/**
 * Handles the comment submit reply: returns the new comment, or shows an error.
 */
final class CommentSubmitCallback implements UIResultListener {
	final WorksCommentActivity activity;

	CommentSubmitCallback(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResult quest) {
		try {
			this.activity.dismissDialog();
			// Success without a body counts as a failure.
			if (quest.response.isSuccess()) {
				CommentInfo commentInfo = quest.response
						.getBody(CommentInfo.class);
				if (commentInfo != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", commentInfo);
					Intent data = new Intent();
					data.putExtras(bundle);
					this.activity.setResult(-1, data);
					this.activity.finish();
				} else
					ToastUtils.show("评论失败,请稍后重试!");
			} else if (quest.response.status == -509)
				MessageDialog.show(
						null,
						this.activity.getResources().getString(
								2131231058),
						new String[] { "知道了" }, new CommentDialogCallback(this),
						false, true, null);
			else if (quest.response.status != -1000)
				ToastUtils.show("评论失败,请稍后重试!");
		} finally {
			// Runs on every path, even after finish; the last comment time is always recorded.
			this.activity.showDialog();
			WorksCommentActivity
					.setLastCommentTime(System.currentTimeMillis());
		}
	}
}
