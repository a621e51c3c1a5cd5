/*
 * Same hint panel as BaseHintView but inflated from a wrap-content layout. The override is final,
 * so deeper subclasses keep this layout.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.ttk.chang.R;

/**
 * 使用自适应高度布局的提示视图
 */
public class BaseHintViewWrapContent extends BaseHintView {
	public BaseHintViewWrapContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.layout_hint_wrapcontent;
	}
}
