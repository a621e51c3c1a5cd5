/*
 * Runnable that focuses the comment input and then opens the soft keyboard for it, in that order.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.CommonUtils;

final class FocusInputTask implements Runnable {
	final WorksCommentActivity activity;
	
	FocusInputTask(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final void run() {
		this.activity.commentInput.requestFocus();
		CommonUtils.toggleSoftInput(this.activity.context, this.activity.commentInput, true);
	}
}
