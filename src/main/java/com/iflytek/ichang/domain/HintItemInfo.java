/*
 * Holds an icon, a message and an optional background color for a hint row, rendered with the
 * hint_view_item layout.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;

import com.iflytek.ichang.adapter.ViewIdProvider;

public class HintItemInfo implements ViewIdProvider {
	public int icon;
	public String hintMsg;
	public int backgroundColorId;

	/**
	 * The no-arg and two-arg constructors leave backgroundColorId at 0, and the no-arg one also
	 * leaves icon at 0.
	 */
	public HintItemInfo() {
	}

	public HintItemInfo(int icon, String hintMsg) {
		super();
		this.icon = icon;
		this.hintMsg = hintMsg;
	}

	public HintItemInfo(int icon, String hintMsg, int backgroundColorId) {
		super();
		this.icon = icon;
		this.hintMsg = hintMsg;
		this.backgroundColorId = backgroundColorId;
	}
	
	@Override
	public int getViewId() {
		return R.layout.hint_view_item;
	}
}
