/*
 * ListView that, when all of its items fit on screen, handles vertical drags and flings itself by
 * moving its own scroll position. Each proposed offset passes through a DistanceCalculator, which
 * returns the offset to apply. Otherwise touches and positioning fall through to ListView.
 * computeOffset combines the first child's top and the scroll position into one offset, which
 * dispatchDraw reports after every draw and setSelectionFromTop compares against its target.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

import com.iflytek.ichang.utils.LogUtils;

/**
 * 触摸视图控件
 * 
 */
public class TouchListView extends ListView {

	private float lastTouchY = 0.0f;
	private VelocityTracker velocityTracker;
	// 用于惯性滚动
	private Scroller scroller;

	private DistanceCalculator scrollListener;

	// 是否滚动被禁止
	private boolean isScrollDisabled;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/**
	 * 设置距离的监听器
	 * 
	 * @param listener
	 */
	public final void setScrollListener(DistanceCalculator listener) {
		scrollListener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 当前视图的滚动距离
		int distance = computeOffset();
		if (scrollListener != null) {
			scrollListener.computeDistance(distance, getFirstVisiblePosition());
		}
	}

	@Override
	public void setSelectionFromTop(int position, int y) {
		// No-op when the combined offset already equals y. In the all-items-visible case, or when
		// the view has been scrolled, it positions with scrollTo; only with scroll position 0 in a
		// longer list does it use ListView's own positioning.
		int fixedDistance = computeOffset();
		if (fixedDistance == y) {
			return;
		}
		// 当底部也需要滚动的时候
		if (isAtBottom()) {
			// 首先判断第一个视图，如果第一个的高度等于零的维护的下拉刷新的高度
			int firstChildTop = 0;
			if (getChildCount() > 0) {
				firstChildTop = getChildAt(0).getTop();
			}
			if (getFirstVisiblePosition() == 0 && firstChildTop != 0) {
				scrollTo(getScrollX(), firstChildTop + (-y));
			} else {
				scrollTo(getScrollX(), -y);
			}
		} else {
			// 如果视图已经扭曲过了，那么同样需要扭曲回来
			int scrollY = getScrollY();
			if (scrollY != 0) {
				int firstChildTop = 0;
				if (getChildCount() > 0) {
					firstChildTop = getChildAt(0).getTop();
				}
				if (getFirstVisiblePosition() == 0 && firstChildTop != 0) {
					scrollTo(getScrollX(), firstChildTop + (-y));
				}
			} else {
				super.setSelectionFromTop(position, y);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollListener != null) {
				// Fling positions are negated before the calculator sees them and negated back
				// after it; without a calculator the fling advances but nothing scrolls.
				int scrollY = -scroller.getCurrY();
				scrollY = -scrollListener.computeDistance(scrollY, getFirstVisiblePosition());
				scrollTo(getScrollX(), scrollY);
			}
			postInvalidate();
		}
	}

	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean isConsume = false;
		// When disabled, every event is left unconsumed.
		if (isScrollDisabled) {
			return isConsume;
		}
		// 如果不是在底部那么直接调用父类的函数
		if (!isAtBottom()) {
			isConsume = super.onTouchEvent(event);
		} else {
			int firstChildTop = 0;
			if (getChildCount() > 0) {
				firstChildTop = getChildAt(0).getTop();
			}
			// 第一个视图有下拉刷新的距离
			if (getFirstVisiblePosition() == 0 && firstChildTop != 0) {
				// If the first item's top is displaced, ListView handles the event instead.
				isConsume = super.onTouchEvent(event);
			} else {
				// 加入移动的速度跟踪
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastTouchY = event.getY();
						scroller.abortAnimation();
						scrollTo(getScrollX(), getScrollY());
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// 计算出滑动的速度
						VelocityTracker tracker = velocityTracker;
						tracker.computeCurrentVelocity(1000);
						// Velocity is in pixels per second, from computeCurrentVelocity(1000).
						int initialVelocity = (int) tracker.getYVelocity();
						// 清除追踪器
						if (velocityTracker != null) {
							velocityTracker.recycle();
							velocityTracker = null;
						}
						// 判断速度是否可以触发触摸滑动
						if (Math.abs(initialVelocity) > ViewConfiguration.getMinimumFlingVelocity()) {
							// The fling velocity is half the finger velocity with the sign
							// flipped, e.g. -2000 px/s becomes 1000, and the fling is bounded
							// vertically between 0 and the first child's height.
							int velocityY = -initialVelocity / 2;
							if (getChildCount() > 0) {
								int childHeight = 0;
								if (getChildCount() != 0) {
									childHeight = getChildAt(0).getHeight();
								}
								// 开始滚动，传递的都是Y的距离，所一Y轴的速度方向是颠倒的
								scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, childHeight);
								awakenScrollBars(scroller.getDuration());
								invalidate();
							}
							invalidate();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (scrollListener == null) {
							break;
						}
						// 拖拽的距离
						float diff = event.getY() - lastTouchY;
						if (diff != 0) {
							// destY is the scroll position after following the finger; the
							// calculator receives it negated and its result is applied as an
							// absolute value, e.g. scrollY 0 and a 30 px pull down pass 30, and a
							// returned 30 scrolls to 30.
							int destY = (int) (getScrollY() - (diff));
							int scrollY = 0;
							lastTouchY = event.getY();
							scrollY = scrollListener.computeDistance(-destY, getFirstVisiblePosition());
							scrollTo(getScrollX(), Math.abs(scrollY));
						}
						break;
					default:
						break;
				}
				// ListView still receives the event after the custom handling.
				isConsume = super.onTouchEvent(event);
			}
		}
		return isConsume;
	}

	/**
	 * 视图是否滚动到最底部
	 * 
	 * @return 视图是否滚动到最底部
	 */
	private boolean isAtBottom() {
		LogUtils.logDebug("test", "last:" + getLastVisiblePosition());
		LogUtils.logDebug("test", "first:" + getFirstVisiblePosition());
		LogUtils.logDebug("test", "count" + getCount());
		// True only when the first visible position is 0 and the last is the final item, i.e.
		// every item is on screen.
		return (getLastVisiblePosition() - getFirstVisiblePosition() == getCount() - 1);
	}

	/**
	 * 计算滚动的距离
	 * 
	 * @return 返回滚动的距离
	 */
	private int computeOffset() {
		// When the first item is showing and either its top is displaced (all-visible case) or the
		// view is scrolled, the offset is firstChildTop - scrollY. Otherwise it is -scrollY in the
		// all-visible case, or firstChildTop alone, e.g. top -20 with scrollY 0 in a long list
		// gives -20.
		int scrollDistance = 0;
		int firstChildTop = 0;
		if (getChildCount() > 0) {
			firstChildTop = getChildAt(0).getTop();
		}
		// 如果当前视图的位置
		if (isAtBottom()) {
			// 如果第一个页面的刷新区域滚动过
			if (getFirstVisiblePosition() == 0 && firstChildTop != 0) {
				scrollDistance = firstChildTop + (-getScrollY());
			} else if (getFirstVisiblePosition() == 0 && getScrollY() != 0) {
				// 更新距离
				scrollDistance = firstChildTop + (-getScrollY());

			} else {
				// 更新距离
				scrollDistance = -getScrollY();
			}
		} else {
			// 如果第一个页面的刷新区域滚动过
			if (getFirstVisiblePosition() == 0 && getScrollY() != 0) {
				// 更新距离
				scrollDistance = firstChildTop + (-getScrollY());

			} else {
				scrollDistance = firstChildTop;
			}
		}
		return scrollDistance;
	}

	/**
	 * 是否禁止scroll
	 * 
	 * @param isScrollDisabled
	 */
	public final void setScrollDisabled(boolean isScrollDisabled) {
		this.isScrollDisabled = isScrollDisabled;
	}
}
