/*
 * Mirrors the list's translation into the header position: each translation value is stored as
 * unfoldPos on the fragment, and the header is reported to the host activity with direction 0.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.h;
import com.iflytek.ichang.activity.HostTagActivity;

/**
 * 封面滚动监听
 */
final class CoverListScrollListener implements h {
	final CoverListFragment fragment;

	CoverListScrollListener(CoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {}

	@Override
	public final void a(int translationY) {
		// Only a HostTagActivity host is updated; otherwise unfoldPos is left unchanged.
		if ((this.fragment.getHostActivity() instanceof HostTagActivity)) {
			this.fragment.unfoldPos = translationY;
			HostTagActivity hostTagActivity = (HostTagActivity) this.fragment
					.getHostActivity();
			if (hostTagActivity != null) {
				// Header position is foldPos minus the pull offset (unfoldPos), e.g. -100 - 40 = -140.
				hostTagActivity.onHeaderScrolled(this.fragment, 0,
						this.fragment.foldPos - this.fragment.unfoldPos);
			}
		}
	}
}
