/*
 * Text watcher that shows, after each edit, how many of 140 units counted by
 * CommonUtils.getByteLength remain in the comment. It turns the counter red once the limit is
 * passed.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;
import android.graphics.Color;

final class CommentLengthWatcher implements TextWatcher {
	final WorksCommentActivity activity;
	
	CommentLengthWatcher(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public final void afterTextChanged(Editable editable) {
		long len = CommonUtils.getByteLength(editable);
		if (len > 140)
			this.activity.wordCountView.setTextColor(Color.RED);
		else
			this.activity.wordCountView
					.setTextColor(Color.GRAY);
		// The count can go negative: a length of 150 shows -10 in red, while a length of exactly
		// 140 shows 0 in gray.
		this.activity.wordCountView.setText(String.valueOf(140 - len));
	}
}
