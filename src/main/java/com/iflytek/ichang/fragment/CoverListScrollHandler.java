/*
 * Computes the header offset while the cover list scrolls, sharing foldPos and unfoldPos with the
 * fragment and CoverListScrollListener and reporting each offset to the host activity.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.views.DistanceCalculator;

/**
 * 计算头部随列表滚动的偏移
 * 
 * 
 */
final class CoverListScrollHandler implements DistanceCalculator {
	final CoverListFragment fragment;
	private int lastOffset = 0;

	CoverListScrollHandler(CoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int computeDistance(int scrollY, int direction) {
		// Stays 0, with nothing reported, unless this fragment is the host's current one.
		int i = 0;
		HostTagActivity activity = (HostTagActivity) fragment
				.getHostActivity();
		if ((activity != null)
				&& (activity.getCurrentFragment() == this.fragment)) {
			// An unfoldPos set by CoverListScrollListener takes priority.
			if (fragment.unfoldPos != 0) {
				activity.onHeaderScrolled(fragment, direction,
						fragment.foldPos - fragment.unfoldPos);
				i = fragment.foldPos - fragment.unfoldPos;
			} else {
				// Once fully folded, any movement keeps the header at minus its content height.
				if ((lastOffset == -fragment.headerView.getContentHeight())
						&& (direction != 0)) {
					activity.onHeaderScrolled(fragment, direction,
							-fragment.headerView.getContentHeight());
					i = -fragment.headerView.getContentHeight();
				} else {
					if (direction == 0) {
						// With a content height of 200, scrollY -250 clamps to -200 and 30 clamps
						// to 0.
						fragment.foldPos = scrollY;
						if (fragment.foldPos > 0) {
							fragment.foldPos = 0;
						} else if (fragment.foldPos < -fragment.headerView.getContentHeight()) {
							fragment.foldPos = -fragment.headerView.getContentHeight();
						}
					} else {
						fragment.foldPos = -fragment.headerView.getContentHeight();
					}
					activity.onHeaderScrolled(fragment, direction,
							fragment.foldPos);
					lastOffset = fragment.foldPos;
					i = lastOffset;
				}
			}
		}
		return i;
	}
}
