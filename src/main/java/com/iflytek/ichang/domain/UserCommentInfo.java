/*
 * Adds only a row layout to the AboutUserInfo data it inherits; every instance maps to the comment
 * item layout.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

/**
 * A comment or flower the user received, as a row of the message list.
 */
public class UserCommentInfo extends AboutUserInfo implements ViewIdProvider {
	@Override
	public int getViewId() {
		return R.layout.item_comment;
	}
}
