/*
 * Row item carrying one headMsg string and a fixed layout resource id through ViewIdProvider.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

/**
 * 消息中心录播代码--用户头像的简介
 */
public class MessageUserHeadInfo implements ViewIdProvider {
	public String headMsg;

	@Override
	public int getViewId() {
		return R.layout.message_user_head;
	}
}
