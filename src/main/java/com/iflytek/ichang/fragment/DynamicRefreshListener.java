package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh uses the same latest-dynamics call as the retry and reload buttons.
 */
final class DynamicRefreshListener implements
		m<ListView> {
	final DynamicFragment fragment;

	DynamicRefreshListener(DynamicFragment paramDynamicsFragment) {
		this.fragment = paramDynamicsFragment;
	}

	@Override
	public final void a(
			PullToRefreshBase<ListView> paramPullToRefreshListView) {
		if (this.fragment.dynamicController != null) {
			this.fragment.dynamicController.requestLatestDynamics(false, -1);
		}
	}
}
