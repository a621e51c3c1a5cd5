package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollerCallback;

/**
 * 滚动及结束回调，转交给 TelescopicViewGroup 处理
 */
final class TelescopicViewGroupCallback implements ScrollerCallback {
	final TelescopicViewGroup group;

	TelescopicViewGroupCallback(TelescopicViewGroup telescopicViewGroup) {
		this.group = telescopicViewGroup;
	}

	@Override
	public final void onScroll(int offset) {
		TelescopicViewGroup.access$2000(this.group, offset);
	}

	@Override
	public final void onFinished() {
		// An unstable header is restored before the group is told scrolling has finished, so the
		// group sees the restored state.
		if (!this.group.headerStable) {
			this.group.header.restore();
		}
		this.group.onScrollFinished();
	}
}
