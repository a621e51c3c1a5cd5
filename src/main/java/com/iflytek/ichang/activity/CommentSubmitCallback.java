/*
 * Handles the comment submit response for WorksCommentActivity. It dismisses the progress dialog,
 * then either returns the created comment to the caller as the data extra with RESULT_OK and
 * closes, or reports the failure.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtil;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class CommentSubmitCallback implements HttpCallback {
	final WorksCommentActivity activity;

	CommentSubmitCallback(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse quest) {
		try {
			// The dialog is dismissed before the status is checked, so it closes on every outcome.
			this.activity.dismissDialog();
			// Failed statuses split three ways. -509 shows the black_user_remind dialog, whose
			// button closes the screen through CommentDialogCallback. -1000 shows nothing, and any
			// other status shows the retry toast.
			if (quest.result.isSuccess()) {
				CommentInfo commentInfo = quest.result
						.getBody(CommentInfo.class);
				// A successful status whose body does not yield a CommentInfo still shows the
				// retry toast and keeps the screen open.
				if (commentInfo != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", commentInfo);
					Intent data = new Intent();
					data.putExtras(bundle);
					this.activity.setResult(Activity.RESULT_OK, data);
					this.activity.finish();
				} else
					ToastUtil.showShortToast("评论失败,请稍后重试!");
			} else if (quest.result.status == -509)
				DialogHelper.showMessageDialog(
						null,
						this.activity.getResources().getString(
								R.string.black_user_remind),
						new String[] { "知道了" }, new CommentDialogCallback(this),
						false, true, null);
			else if (quest.result.status != -1000)
				ToastUtil.showShortToast("评论失败,请稍后重试!");
		} finally {
			// Runs on every path, even after finish: the submit flag is cleared and the last comment
			// time recorded.
			this.activity.isSubmitting = false;
			WorksCommentActivity
					.setLastCommentTime(System.currentTimeMillis());
		}
	}
}
