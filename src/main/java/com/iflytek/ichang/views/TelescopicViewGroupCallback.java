package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollListener;

/**
 * 滚动及结束回调，转交给 TelescopicViewGroup 处理
 */
final class TelescopicViewGroupCallback implements ScrollListener {
	final TelescopicViewGroup group;

	TelescopicViewGroupCallback(TelescopicViewGroup telescopicViewGroup) {
		this.group = telescopicViewGroup;
	}

	@Override
	public final void onScroll(int offset) {
		this.group.setLoadingMargin(offset);
	}

	@Override
	public final void onFinished() {
		// Unless refreshing, the loading layout is reset before the animation is marked finished.
		if (!this.group.isRefreshing) {
			this.group.loadingLayout.reset();
		}
		this.group.isAnimating = false;
	}
}
