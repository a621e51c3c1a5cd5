/*
 * Callback that receives scroll deltas and reports whether scrolling is currently allowed.
 */
package com.iflytek.ichang.views;

public interface ScrollListener {
	void onScrollChanged(int dx, int dy);
	boolean canScroll();
}
