/*
 * Keeps a header (target) view, a content view and a footer view inside a parent layout. Vertical
 * drags first scroll this group between 0 and maxScroll. Once scrolling is pinned at an edge,
 * drags instead stretch the target view's height between minTop and maxTop and slide a
 * LoadingLayout's top margin for pull-to-refresh. setParentView must come before setLoadingLayout
 * and registerLayoutListener, and setTargetView seeds height bounds that onGlobalLayout recomputes
 * from measured sizes. onInterceptTouchEvent decides when to take a gesture, onTouchEvent moves
 * the views and starts IntScroller animations toward rest or snap positions on lift, and release()
 * returns everything to rest.
 */
package com.iflytek.ichang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.IntScroller;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 伸缩食图，管理头部，中部跟尾部三个不同的部分，这三个部分的高度按照一定的策略随着滚动距离的变化而变化
 * 
 */
public class TelescopicViewGroup extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	private static final int INVALID_POINTER = -1;
	private int activePointer = INVALID_POINTER;
	private int secondaryPointer = INVALID_POINTER;
	private int lastPointer = INVALID_POINTER;
	// 最大滚动距离
	private int maxScroll;
	private float downX;
	private float downY;
	/**
	 * System touch slop: a move must reach this many pixels vertically, and be more vertical than
	 * horizontal, before onInterceptTouchEvent claims the gesture.
	 */
	private int touchSlop;

	/** 顶部视图 */
	private View headerView;
	/** 中部头部视图 */
	private View spacerView;
	/** 底部视图 */
	private View footerView;
	/** 中间可见的视图 */
	private View contentView;
	/* 需要控制的视图 */
	View targetView;

	/** 父视图 */
	private ViewGroup parentView;

	private VelocityTracker velocityTracker;
	private IntScroller scrollTimer;

	// 滚动距离的变化
	private ScrollListener scrollListener;

	// 头部的最小高度
	private int minTop;
	// 头部的最大高度
	private int maxTop;
	// 计算比例因子时使用的系数
	final float overScrollRatio = 0.5f;

	// 释放刷新时头部停留的高度
	private int snapTop;
	// 刷新控件边距随拖动距离变化的比例
	float scrollFactor = 0.25f;
	private float touchDownY = 0.0f;
	private boolean isDragging = false;

	// 下拉刷新的控制信息
	private RefreshListener pullListener;

	/**
	 * 开始下拉的状态
	 */
	private static final int STATE_START = -1;

	/**
	 * 下拉超过阀值触发刷新为释放
	 */
	private static final int STATE_RELEASE_TO_REFRESH = 2;

	/**
	 * 刷新正在加载
	 */
	private static final int STATE_LOADING = 3;

	private static final int STATE_NORMAL = 1;

	/* 下拉刷新的状态 */
	private int pullState = STATE_START;

	/**
	 * 释放当前视图控制
	 */
	private boolean isReleased = false;

	/* 控制是否处于刷新的状态 */
	boolean isRefreshing = false;

	/* 刷新控件 */
	LoadingLayout loadingLayout;

	/* 最小的触发距离高度 */
	private int refreshThreshold;

	/**
	 * Resting top margin of the loading view, taken from the loadingTopMargin dimension;
	 * maxTopMargin is its absolute value and refreshThreshold half of that.
	 */
	int minMargin;

	private int maxTopMargin;

	/**
	 * Set once a move has stretched the target view; while true, later moves skip the
	 * group-scrolling branch, and it is cleared on lift or cancel.
	 */
	boolean isAnimating = false;

	/**
	 * Started with target-view heights as start and end values; callers pass a duration of twice
	 * the pixel distance, e.g. 150 px gives 300.
	 */
	private IntScroller topAnimator = new IntScroller(new Handler(), new TelescopicFlingCallback(this));

	/**
	 * Started with loading-view top margins as start and end values, again with twice the distance
	 * as duration.
	 */
	private IntScroller marginAnimator = new IntScroller(new Handler(), new TelescopicViewGroupCallback(this));

	public TelescopicViewGroup(Context context) {
		super(context);
		initTouch();
	}

	public TelescopicViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouch();
	}

	// 设置各种视图控件
	public final void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	public final void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public final void setContentView(View centerView) {
		contentView = centerView;
	}

	public final void setFooterView(View bottomView) {
		footerView = bottomView;
	}

	/**
	 * 设置需要控制的视图
	 * 
	 * @param targetView
	 */
	public final void setTargetView(View targetView) {
		// The height bounds come from the target's layout-params height: a height of 200 gives
		// minTop 200, maxTop 400 and snapTop 300, until onGlobalLayout recomputes maxTop and
		// snapTop.
		this.targetView = targetView;
		// 设置滚动的最低顶度
		minTop = getTopHeight(targetView);
		maxTop = minTop * 2;
		// 触发滚动加载的临界距离
		snapTop = minTop + (maxTop - minTop) / 2;
	}

	/**
	 * 设置刷新控件
	 * 
	 * @param loadingView
	 */
	public final void setLoadingLayout(View loadingView) {
		// 刷新控件能够放得下
		int topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.loadingTopMargin);
		// 添加刷新控件
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Pins the loading view to the parent's top with the dimension as its top margin;
		// parentView must already be set.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(0, topMargin, 0, 0);
		parentView.addView(loadingView, params);
		loadingLayout = (LoadingLayout) loadingView;
		// 负的值
		minMargin = topMargin;
		// With a dimension of, say, -60 px, minMargin is -60, maxTopMargin 60 and refreshThreshold
		// 30, so the margin travels from -60 up to 60, and passing 30 arms a refresh.
		maxTopMargin = Math.abs(minMargin);
		refreshThreshold = maxTopMargin / 2;
		parentView.invalidate();
		// Deferred to a later pass of the UI thread's message queue, carrying the raw margin
		// value.
		loadingLayout.post(new OffsetAdjuster(this, topMargin));
	}

	/**
	 * 获取视图的高度
	 * 
	 * @param view
	 *            视图
	 * @return 高度
	 */
	private static int getTopHeight(View view) {
		if (view == null) {
			return -1;
		}
		// This is the layout-params height, so WRAP_CONTENT or MATCH_PARENT come back as their
		// negative constants rather than as a measured size.
		return view.getLayoutParams().height;
	}

	/**
	 * 获取视图的上边距
	 * 
	 * @param view
	 *            视图
	 * @return 上边距
	 */
	private static int getTopMargin(View view) {
		// Integer.MIN_VALUE marks a missing view; setLoadingMargin skips that value instead of
		// writing it as a margin.
		if (view == null) {
			return Integer.MIN_VALUE;
		}
		// Assumes the view has margin layout params, as the RelativeLayout params from
		// setLoadingLayout do.
		return ((MarginLayoutParams) view.getLayoutParams()).topMargin;
	}

	/**
	 * 设置视图的高度
	 * 
	 * @param view
	 *            视图
	 * @param height
	 *            高度
	 */
	static void setViewHeight(View view, int height) {
		// Zero and negative heights are ignored, so a negative value computed in onGlobalLayout
		// leaves the header unchanged, and WRAP_CONTENT is never written here.
		if (height > 0 && view != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = height;
			view.setLayoutParams(layoutParams);
			view.invalidate();
		}
	}

	@Override
	public void onGlobalLayout() {
		// 父视图的高度
		int viewHeight = parentView.getHeight();
		// 更新最大滚动距离
		if (maxScroll <= 0 || viewHeight != maxScroll) {
			// 播放控制栏高度
			int playRock = getContext().getResources().getDimensionPixelSize(R.dimen.play_rock_height);
			// The recalculation runs only while maxScroll is unset or differs from the parent's
			// height, and it then removes this listener, so each registration yields at most one
			// recalculation. The scroll range is the parent height minus the play-control height
			// plus the content top margin.
			maxScroll = viewHeight - playRock
					+ getContext().getResources().getDimensionPixelSize(R.dimen.contentMarginTop);
			// Header sizing needs all three views; without them only maxScroll is updated.
			if (headerView != null && contentView != null && footerView != null) {
				// 底部高度
				int footHeight = footerView.getHeight();
				// 中部高度
				int contentHeight = contentView.getHeight();
				// 中部标题高度
				int titleHeight = 0;
				if (spacerView != null) {
					titleHeight = spacerView.getHeight();
				}
				// 计算头部的高度，总高度是窗口高度，减去底部，减去歌词的高度，减去罗盘的高度
				int top = footHeight - contentHeight - titleHeight - playRock;
				// 设置头部视图的高度
				setViewHeight(headerView, top);
				// maxTop becomes the footer height, minus the part of maxScroll above minTop,
				// minus the content height, and snapTop sits a third of the way from minTop to
				// maxTop. scrollFactor maps target travel to margin travel, e.g. threshold 30,
				// minMargin -60 and a snap distance of 100 give (30+60)/100*0.5 = 0.45.
				maxTop = footHeight - (maxScroll - minTop) - contentHeight;
				// 触发滚动加载的临界距离
				snapTop = minTop + (maxTop - minTop) / 3;
				// 计算比例因子
				scrollFactor = (refreshThreshold - minMargin)
						/ ((float) (snapTop - minTop))
						* overScrollRatio;
			}
			// 移除布局监听
			unregisterLayoutListener();
		}
	}

	/**
	 * 注册布局监听器
	 */
	public final void registerLayoutListener() {
		// parentView must be set before this call.
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * 反注册布局监听器
	 */
	public final void unregisterLayoutListener() {
		parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	/**
	 * 设置滚动监听器
	 * 
	 * @param scrollListener
	 */
	public final void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * 设置下啦监听器
	 * 
	 * @param pullListener
	 *            监听器
	 */
	public final void setPullListener(RefreshListener pullListener) {
		this.pullListener = pullListener;
	}

	private void initTouch() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		// The scroll timer posts through a Handler bound to the constructing thread's looper.
		scrollTimer = new IntScroller(new Handler(), new TelescopicScrollCallback(this));
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll position change is passed to the listener together with maxScroll.
		super.scrollTo(x, y);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(maxScroll, y);
		}
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 是否拦截事件
		boolean isConsumed = true;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		// 当前移动的距离
		int currentMoveY = (int) (event.getY() - downY);
		// currentMoveY is measured from downY, which each dragging move resets, so it is the
		// finger delta since the previous handled event rather than since touch-down.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				isReleased = false;
				return isConsumed;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 恢复位置
				downY = 0.0f;
				// 目标的高度
				int targetViewHeight = TelescopicViewGroup.getTopHeight(targetView);
				int loadMargin = TelescopicViewGroup.getTopMargin(loadingLayout);
				// 还原头部区域的位置
				if (minTop != targetViewHeight) {
					// On lift the target returns to minTop, or to snapTop when the drag armed a
					// refresh; when armed it only shrinks toward snapTop. For example, height 350
					// with snapTop 300 animates down over 100, but height 250 stays.
					int resultTop = isReleased ? snapTop : minTop;
					if (resultTop != targetViewHeight && (isReleased == false || resultTop < targetViewHeight)) {
						topAnimator.startScroll(targetViewHeight, resultTop, Math.abs(targetViewHeight - resultTop) * 2);
					}
				}
				if (minMargin != loadMargin) {
					// The loading margin likewise settles at refreshThreshold when armed,
					// otherwise at minMargin.
					int resultMargin = isReleased ? refreshThreshold : minMargin;
					if (resultMargin != loadMargin) {
						marginAnimator
								.startScroll(loadMargin, resultMargin, Math.abs(loadMargin - resultMargin) * 2);
					}
				}
				// An armed release enters the loading state and notifies the pull listener at
				// once, while the animations are still running.
				if (isReleased) {
					isRefreshing = true;
					pullState = STATE_LOADING;
					loadingLayout.refreshing();
					if (pullListener != null) {
						pullListener.onFinish();
					}
				}
				// Clearing these lets the next gesture scroll the group again.
				isReleased = false;
				isAnimating = false;
				break;
			case MotionEvent.ACTION_MOVE:
				boolean isMove = false;
				// 滚动视图
				if (targetView != null && !isAnimating) {
					int topHeight = getTopHeight(targetView);
					int scrollY = getScrollY();
					// 头部和底部都处于过渡区域
					if ((scrollY > 0 && scrollY < maxScroll)
					// 或者头部刚要抬升
							|| (scrollY == 0 && topHeight == minTop && currentMoveY < 0)
							// 或者底部刚要升高
							|| (scrollY == maxScroll && topHeight == minTop && currentMoveY > 0)) {
						// Group scrolling applies while scrollY is strictly inside the range, or
						// is leaving an edge in the direction of travel with the target at rest.
						// Moving the finger up (negative delta) raises scrollY, clamped to
						// 0..maxScroll.
						int resultScrollY = scrollY - currentMoveY;
						if (resultScrollY < 0) {
							resultScrollY = 0;
						}
						if (resultScrollY > maxScroll) {
							resultScrollY = maxScroll;
						}
						scrollTo(0, resultScrollY);
						isMove = true;
					}
				}
				if (isMove) {
					// 如果修改了距离的控制，那么视图处于拖动状态
					isDragging = true;
				} else {
					// Without a loading view nothing stretches, and the gesture stops being
					// consumed.
					if (loadingLayout == null) {
						isAnimating = false;
						isDragging = false;
					} else {
						// 目标视图的高度
						int topHeight = getTopHeight(targetView);
						// Stretching stops at either bound when the finger keeps pushing past it,
						// which releases the gesture.
						if ((topHeight == minTop) && (currentMoveY <= 0)) {
							isAnimating = false;
							isDragging = false;
						} else if ((topHeight == maxTop) && (currentMoveY >= 0)) {
							isAnimating = false;
							isDragging = false;
						} else {
							// The target grows by half the finger travel, e.g. 200 px tall moved
							// down 40 px becomes 220, clamped to minTop..maxTop.
							int resultTop = (int) (topHeight + currentMoveY * 0.5f);
							// 避免头部过大
							if (resultTop > maxTop) {
								resultTop = maxTop;
							}
							// 避免头部过小
							if (resultTop < minTop) {
								resultTop = minTop;
							}
							// 更新头像的位置
							setViewHeight(targetView, resultTop);
							int lodingTopMargin = TelescopicViewGroup.getTopMargin(loadingLayout);
							boolean isTouched = true;
							// The margin is left alone only when it is already at a bound and
							// being pushed further past it.
							if ((lodingTopMargin == minMargin && currentMoveY <= 0)
									|| (lodingTopMargin == maxTopMargin && currentMoveY >= 0)) {
								isTouched = false;
							}
							if (isTouched) {
								boolean isContinue = true;
								// 设置刷新布局的距离
								int newMargin = (int) (lodingTopMargin + currentMoveY * scrollFactor);
								if (newMargin > maxTopMargin) {
									newMargin = maxTopMargin;
								}
								if (newMargin < minMargin) {
									newMargin = minMargin;
								}
								// pullState changes only on crossing refreshThreshold, so
								// releaseToRefresh or pullToRefresh is called once per crossing
								// rather than on every move; isReleased records which side the
								// margin is on.
								if (newMargin >= refreshThreshold) {
									if (STATE_RELEASE_TO_REFRESH != pullState) {
										isContinue = true;
										pullState = STATE_RELEASE_TO_REFRESH;
									} else {
										isContinue = false;
									}
									isReleased = true;
								} else {
									if (STATE_NORMAL != pullState) {
										isContinue = true;
										pullState = STATE_NORMAL;
									} else {
										isContinue = false;
									}
									isReleased = false;
								}
								if (isContinue && loadingLayout != null) {
									if (isReleased) {
										loadingLayout.releaseToRefresh();
									} else {
										loadingLayout.pullToRefresh();
									}
								}
								setLoadingMargin(newMargin);
							}
							// Marks the gesture as a stretch so later moves in it skip group
							// scrolling.
							isAnimating = true;
							isDragging = true;
						}
					}
				}
				if (isDragging) {
					// Resetting the origin makes the next move's currentMoveY incremental.
					downY = event.getY();
				}
				break;
			default:
				break;
		}

		// A down event was already consumed above; other events are consumed only once scrolling
		// or stretching has taken place.
		isConsumed = isDragging;
		return isConsumed;
	}

	/**
	 * 重置头部的默认状态
	 */
	public final void release() {
		// Ends a refresh: the state returns to its start value, and the target and the loading
		// margin animate back to rest. When the margin is already at rest, the loading layout is
		// reset here directly.
		isRefreshing = false;
		pullState = STATE_START;
		// 目标视图的高度
		int topHeight = getTopHeight(targetView);
		// 刷新布局的边界
		int loadingTopMargin = TelescopicViewGroup.getTopMargin(loadingLayout);
		if (topHeight != minTop) {
			topAnimator.startScroll(topHeight, minTop, Math.abs(topHeight - minTop) * 2);
		}
		if (loadingTopMargin != minMargin) {
			marginAnimator.startScroll(loadingTopMargin, minMargin, Math.abs(loadingTopMargin - minMargin) * 2);
		} else {
			loadingLayout.reset();
		}
	}

	/**
	 * 设置刷新布局的滚动距离
	 * 
	 * @param top
	 */
	void setLoadingMargin(int top) {
		// A missing margin value is not written; the pull fraction is reported only for margins at
		// or above half of minMargin, and not during a refresh.
		int height = loadingLayout.getContentSize();
		// 开始加载
		LogUtils.logInfo("FrameLoadingLayout", String.format("max:%d, min:%d, cur:%d",
				maxTopMargin, minMargin, top));
		// 设置最上边距离
		View view = loadingLayout;
		if (top != Integer.MIN_VALUE && view != null) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
			layoutParams.topMargin = top;
			view.setLayoutParams(layoutParams);
			view.invalidate();
		}
		if (height > 0 && !(top < minMargin * 1.0 / 2)) {
			// With minMargin -60 and maxTopMargin 60, loadingMax is 90: a margin of 30 gives
			// desTop 30 and onPull(0.67), a margin of 60 gives 1.0, and -30 gives 0.
			int loadingMax = (int) (maxTopMargin - minMargin * 1.0 / 2.0);
			int desTop = maxTopMargin - top;
			if (desTop > loadingMax) {
				desTop = loadingMax;
			}
			if (!isRefreshing) {
				loadingLayout.onPull(1.0f - desTop * 1.0f / loadingMax);
			}
		}
	}

	public final void refreshView() {
		postInvalidate();
	}

	boolean isIntercepting = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception is considered only when there is no scroll listener or it reports that it
		// cannot scroll; otherwise children keep every event.
		boolean isInterceptTouch = false;
		// 拦截事件
		if (scrollListener == null || !scrollListener.canScroll()) {
			// 目标视图的高度
			int heightTop = getTopHeight(targetView);
			// 获取滚动条的位置
			int scrollY = getScrollY();
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					touchDownY = ev.getY();
					isIntercepting = false;
					isDragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					float diffX = ev.getX() - downX;
					float diffY = ev.getY() - downY;
					// A gesture is claimed once vertical travel reaches touchSlop and exceeds
					// horizontal travel, except when pushing past a limit: further up with the
					// group fully scrolled, or down at the top with no loading view or with the
					// target already at maxTop.
					if (Math.abs(diffY) >= touchSlop && (Math.abs(diffY) > Math.abs(diffX))) {
						isIntercepting = true;
						// 头部最下
						if ((scrollY == maxScroll && diffY < 0)
								// 或者没有刷新控件
								|| (scrollY == 0 && loadingLayout == null && diffY > 0)
								// 或者头部已达最大高度
								|| (scrollY == 0 && heightTop == maxTop && diffY > 0)) {
							isDragging = false;
						} else {
							isDragging = true;
						}
					}
					break;
				default:
					break;
			}

			// A negative scroll position forces dragging once a vertical gesture has been seen.
			if (scrollY < 0 && isIntercepting) {
				isDragging = true;
			}
			isInterceptTouch = isDragging;
		}
		return isInterceptTouch;
	}
}
