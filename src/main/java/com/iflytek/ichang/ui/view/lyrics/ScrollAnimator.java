/*
 * Turns queued scroll distance into per-call pixel deltas spread linearly over a duration. The
 * caller adds distance, sets the duration and calls start(). Each getScrollOffset() then returns
 * only the movement since the previous call, and once the time is up it returns the rest.
 */
package com.iflytek.ichang.ui.view.lyrics;

public final class ScrollAnimator implements ScrollOffsetSource {
	private long   duration		= 0;		// 滚动动画的时长
	private float  scrollDistance	= 0;		// 需要滚动的高度
	private long   startTime	= 0;		// 动画开始时间
	private float  lastOffset	= 0;		// 上一次返回时已滚动的高度
	private float  rate		= 0;		// 每毫秒滚动的高度

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void addProgress(float scrollY) {
		// Keeps the unscrolled remainder: with 86 queued and 50 already returned, adding 86 gives
		// 122, which start() spreads from zero.
		scrollDistance += scrollY - lastOffset;
	}

	public final void reset() {
		duration = 0;
		scrollDistance = 0;
		startTime = 0;
		lastOffset = 0;
		rate = 0;
	}

	@Override
	public final float getScrollOffset() {
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed >= duration) {
			float remainder = (int) (scrollDistance - lastOffset);
			lastOffset = scrollDistance;
			return remainder;
		} else {
			float scrolled = (int) (elapsed * rate);
			if (scrolled > scrollDistance) {
				scrolled = scrollDistance;
			}
			float delta = scrolled - lastOffset;
			lastOffset = scrolled;
			return delta;
		}
	}

	public final void start() {
		if (duration != 0) {
			rate = scrollDistance / duration;
		}
		startTime = System.currentTimeMillis();
		lastOffset = 0;
	}
}
