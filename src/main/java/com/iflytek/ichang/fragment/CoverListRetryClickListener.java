/*
 * Footer click handler for the cover page; retries by calling loadData(false) on the fragment, the
 * same call the load-more listener makes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 封面页，加载更多监听
 * 
 * 
 */
final class CoverListRetryClickListener implements View.OnClickListener {
	final CoverListFragment fragment;

	CoverListRetryClickListener(CoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.loadData(false);
	}
}
