/*
 * Row item with a name and an int icon, reporting one fixed layout resource id through
 * ViewIdProvider.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

/**
 * 消息中心录播代码--头部的消息类型跳转按钮
 */
public class MessageHeaderInfo implements ViewIdProvider {
	public String name;
	
	public int icon;

	@Override
	public int getViewId() {
		return R.layout.message_head_item;
	}
}
