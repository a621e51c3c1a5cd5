/*
 * Estimates the list's scroll speed in pixels per second from successive onScroll calls. When
 * scrolling goes idle with the list empty or at its very top and that speed positive, it flings
 * the shared StickyNavLayout with the negated speed, handing the momentum on to the outer layout.
 * Position, top and time anchors are kept between calls. Both callbacks also pass the event on to
 * a CustomScrollListView.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.iflytek.ichang.utils.LogUtils;

final class ListScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Adapter positions of the first and last visible rows at the previous sample; the current
	 * scroll is measured against these.
	 */
	private int firstVisible, lastVisible;
	/**
	 * Top offsets in pixels of those two rows at the previous sample.
	 */
	private int firstItemTop, lastItemTop;
	/**
	 * -1 marks "no previous sample", so the next onScroll only records anchors and computes no
	 * speed.
	 */
	private long lastScrollTime;
	/**
	 * Pixels per second; positive when row tops moved down, that is, when the content is scrolling
	 * toward the list's top.
	 */
	private int speed;

	final StickyNavLayout layout;

	ListScrollListener(StickyNavLayout layout) {
		super();
		this.layout = layout;
		lastScrollTime = -1;
	}

	private void setSpeed(int speed) {

		if (this.speed != speed) {
			this.speed = speed;

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		LogUtils.logInfo(StickyNavLayout.TAG, "onScrollStateChanged isDragging="
				+ layout.dragging + ", speed=" + speed);
		// Speed is judged only once the scroll settles, using the last value measured during the
		// gesture.
		if (state == SCROLL_STATE_IDLE) {
			boolean isEmptyList = false;
			boolean isListTop = false;
			if (view.getAdapter() == null
					|| view.getAdapter().getCount() <= 0) {
				// 空列表，或为空取不到Adapter
				isEmptyList = true;
			}
			// Position 0 being visible is not enough; its top must be exactly 0 for the list to
			// count as fully scrolled up.
			if (!isEmptyList && view.getFirstVisiblePosition() == 0) {
				// 已经滑动到顶部
				View child = view.getChildAt(0);
				if (child != null && child.getTop() == 0) {
					isListTop = true;
				}
			}
			// Example: with speed 1000 at the top, the layout receives fling(-1000); a negative or
			// zero speed never flings.
			if (((isEmptyList || isListTop)) && speed > 0) {
				layout.fling(-speed);
			}
			// Both resets make the next gesture start fresh instead of measuring against stale
			// anchors from this one.
			lastScrollTime = -1;
			setSpeed(0);
		}
		if (view != null && view instanceof CustomScrollListView) {
			((CustomScrollListView) view).dispatchScrollStateChanged(state,
					this);
		}
	}

	@Override
	public void onScroll(AbsListView list, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// Speed needs a previous sample and at least one visible child to compare against.
		if (lastScrollTime != -1 && visibleItemCount > 0) {
			int pixels = 0;
			long timePassed = currentTime - lastScrollTime;
			// Samples no more than 10 ms apart keep the old speed, although the anchors below
			// still move forward; this also rules out division by zero further down.
			if (currentTime - lastScrollTime > 10) {
				if (firstVisible >= firstVisibleItem
						&& firstVisible <= lastVisibleItem) {
					// 之前滚动前屏幕内可见的第一个item，在此次也可见
					View syncedFirstChild = list.getChildAt(firstVisible
							- firstVisibleItem);
					// The same row is compared across both samples. Example: top was -20 and is
					// now 10, so pixels is 30; over 30 ms the speed becomes 30 * 1000 / 30 = 1000.
					pixels = syncedFirstChild.getTop() - firstItemTop;
				} else if (lastVisible >= firstVisibleItem
						&& lastVisible <= lastVisibleItem) {
					// 之前滚动前屏幕内可见的最后一个item，在此次也可见
					View syncedLastChild = list.getChildAt(lastVisible
							- firstVisibleItem);
					// Used only when the previous first row scrolled out but the previous last row
					// is still on screen.
					pixels = syncedLastChild.getTop() - lastItemTop;
				} else {
					// 粗略预估
					int distance = 0;
					int itemHeight = 0;
					for (int i = 0; i < visibleItemCount; i++) {
						View child = list.getChildAt(i);
						itemHeight = child.getHeight();
						distance = distance + itemHeight;
					}
					// Fallback: the average visible item height times the number of items skipped.
					itemHeight = (int) ((float) distance / visibleItemCount);
					// The average visible row height is also published on the layout.
					layout.itemHeight = itemHeight;
					// Example: visible heights 100, 120 and 110 average to 110; if the first
					// position went from 5 to 3, pixels is 110 * 2 = 220.
					pixels = (distance / visibleItemCount)
							* (firstVisible - firstVisibleItem);
				}
				// The cast truncates toward zero.
				setSpeed((int) (pixels * 1000.0 / timePassed));
			}
		}
		// Anchors are only recorded when at least one child is visible.
		if (visibleItemCount > 0) {
			firstVisible = firstVisibleItem;
			// Child 0 is the row at firstVisibleItem, so this top pairs with firstVisible.
			firstItemTop = list.getChildAt(0).getTop();
			lastVisible = lastVisibleItem;
			lastItemTop = list.getChildAt(visibleItemCount - 1).getTop();
			lastScrollTime = currentTime;
		} else {
			// With no visible children there is nothing to anchor on, so the next sample starts
			// over.
			lastScrollTime = -1;
		}

		// This listener is passed along so the list can tell which listener the event came from.
		if (list != null && list instanceof CustomScrollListView) {
			((CustomScrollListView) list).dispatchScroll(firstVisibleItem,
					visibleItemCount, totalItemCount, new AbsListView.OnScrollListener[] {
							ListScrollListener.this });
		}
	}
}
