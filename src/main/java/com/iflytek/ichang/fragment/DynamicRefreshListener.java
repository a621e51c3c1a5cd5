/*
 * Pull-to-refresh listener for the dynamic feed; a finished pull requests the latest dynamics from
 * the controller and skips the call when no controller is set.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DynamicRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final DynamicFragment fragment;

	DynamicRefreshListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (this.fragment.dynamicController != null) {
			this.fragment.dynamicController.requestLatestDynamics(false, -1);
		}
	}
}
