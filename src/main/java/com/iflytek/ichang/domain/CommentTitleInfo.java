/*
 * A section-title row for comment lists, rendered with the comment_title_item layout.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;

import com.iflytek.ichang.adapter.ViewIdProvider;

public class CommentTitleInfo implements ViewIdProvider {
	public String msg;
	public int index; 

	@Override
	public int getViewId() {
		return R.layout.comment_title_item;
	}
}
