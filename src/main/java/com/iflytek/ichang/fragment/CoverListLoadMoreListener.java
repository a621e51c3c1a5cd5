/*
 * When the load-more action completes, asks the cover list fragment to load data with refresh off,
 * through loadData(false).
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 封面页，加载更多监听
 * 
 */
final class CoverListLoadMoreListener implements ActionListener {
	final CoverListFragment fragment;

	CoverListLoadMoreListener(CoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete() {
		fragment.loadData(false);
	}
}
