/*
 * Lays out children as a LinearLayout and reports every height change after the first layout to an
 * IndexRangeListener. scrollToIndex finds the first list inside the layout and jumps to its last
 * row.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 尺寸变化 (如软键盘弹出或收起) 时通知监听器新旧高度的布局.
 */
public class ResizeLayout extends LinearLayout {

	private IndexRangeListener listener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setIndexRangeListener(IndexRangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On the first layout oldh is 0, so that pass is not reported; a later change from 1800 to
		// 1000 calls onIndexRangeChanged(1000, 1800).
		if (listener != null && oldh != 0) {
			listener.onIndexRangeChanged(h, oldh);
		}
	}

	/**
	 * 将布局中的列表滚动到最后一行
	 */
	public final void scrollToIndex() {
		AbsListView list = findList(this);
		if (list != null && list.getCount() > 0) {
			list.setSelection(list.getCount() - 1);
		}
	}

	/**
	 * Searches depth first in child order and returns the first AbsListView it meets, or null when
	 * there is none.
	 */
	private static AbsListView findList(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AbsListView list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
