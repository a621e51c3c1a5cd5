/*
 * A vertical layout that coordinates a collapsible top header, a sticky view that stretches for
 * pull-to-refresh, and a ViewPager whose current fragment holds an inner scroll view, usually a
 * ListView. Touch input goes through three stages. dispatchTouchEvent pulls a gesture back from
 * the list when the header is collapsed and the list is at its top. onInterceptTouchEvent decides
 * whether vertical drags belong to this layout. onTouchEvent either stretches the sticky view and
 * the loading layout's top margin while scrollY is 0, or scrolls this layout. scrollTo clamps
 * scrollY to 0..headerHeight, tracks the collapsed state and passes leftover fling momentum to the
 * list; recoverHeader animates the stretch back on release.
 */
package com.iflytek.ichang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.IntScroller;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * scrollY runs from 0, with the header fully shown, to headerHeight, with the header scrolled off;
 * every scroll path goes through scrollTo, which keeps that range.
 */
public class StickyNavLayout extends LinearLayout {
    final static String TAG = StickyNavLayout.class.getSimpleName();

    /**
     * Drives only the fling of this layout's own scrollY; computeScroll reads its position each
     * frame.
     */
    private OverScroller scroller;
    /**
     * Pages that have already been seen, so each ListView page gets the scroll listener once.
     */
    private List<ViewGroup> listenedViews = new ArrayList<ViewGroup>();
    private ViewPager viewPager;
    /**
     * Refreshed by findCurrentPage on vertical moves; it keeps its last value when the adapter is
     * neither fragment adapter type.
     */
    private ViewGroup currentPage;
    /**
     * True exactly when scrollY equals headerHeight; only scrollTo updates it.
     */
    private boolean headerCollapsed = false;
    /**
     * Set when dispatchTouchEvent takes a pull-down away from the list, and cleared when
     * onTouchEvent hands the gesture back, so the takeover happens once per hand-off.
     */
    private boolean transported = false;
    /**
     * Set when onTouchEvent hands a move to the list, and reset to headerCollapsed whenever that
     * flag flips in scrollTo.
     */
    private boolean transportedToList = false;
    /**
     * One-shot flag that the next onMeasure consumes to re-read the view heights.
     */
    private boolean needsMeasure = false;
    View topView;
    View stickyView;
    private View fixedView;
    LoadingLayout loadingLayout;//下拉刷新的布局
    /**
     * Measured height of topView and the upper bound for scrollY.
     */
    private int headerHeight;

    //普通的topMargin值
    int normalMargin;
    //刷新状态决定的topmargin值
    int refreshMargin;
    //整体最大的topmargin值
    int maxMargin;

    /**
     * 刷新状态：0不需要刷新,1需要下拉才能刷新,2需要放手才能刷新,3正在刷新中
     */
    int refreshState = 0;

    //stickyView普通的高度
    private int normalHeight;
    //stickyView刷新时的高度
    private int refreshHeight;
    //stickyView的最大高度
    private int maxHeight;

    //下拉时stickyView高度的缩放比值
    private static float flingScale = 0.4F;

    //下拉时loadingLayout topMargin的缩放比值
    private static float dragScale = 0.5F;

    /**
     * 刷新回调接口
     */
    private OnRefreshListener refreshListener;

    /**
     * 设置下拉刷新回调
     */
    public final void setRefreshListener(OnRefreshListener refreshListener) {
        // A null listener also turns off the list hand-off in scrollTo and the resetting of other
        // pages.
        this.refreshListener = refreshListener;
    }

    /**
     * Last touch position, shared by the three touch methods; each dy is measured from here, so it
     * is updated after every handled move.
     */
    private float x;
    private float y;
    private int touchSlop;
    /**
     * Set once a vertical move passes touchSlop; cleared on UP and CANCEL.
     */
    boolean dragging;

    /**
     * Velocity and remaining distance of the current fling. scrollTo uses them to pass leftover
     * momentum to the list, then zeroes them so this happens once per fling.
     */
    private int flingVelocity = 0;
    private int flingRemaining = 0;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Cached row height of the page list, measured lazily from its first child; -1 means not yet
     * known.
     */
    int itemHeight = -1;

    /**
     * Obtained lazily and recycled at the end of each gesture.
     */
    private VelocityTracker velocityTracker;

    private AbsListView.OnScrollListener listScrollListener = new ListScrollListener(this);
    /**
     * recoverHeader starts this over stickyView heights and marginScroller over loadingLayout top
     * margins, each lasting twice the pixel distance.
     */
    private IntScroller headerScroller = new IntScroller(new Handler(Looper.getMainLooper()), new NavLayoutCallback(
            this));
    private IntScroller marginScroller = new IntScroller(new Handler(), new HeaderScrollCallback(
            this));

    /**
     * Touch slop and fling limits come scaled for the device's screen density.
     */
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * 是否正在刷新
     */
    public final boolean isRefreshing() {
        return refreshState == 3;
    }

    /**
     * 完成刷新
     */
    public final void completeRefresh() {
        // Acts only while refreshing; with refreshState back at 0, recoverHeader animates height
        // and margin to their normal targets.
        if (isRefreshing()) {
            refreshState = 0;
            loadingLayout.reset();
            recoverHeader();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist among the inflated children, and the pager id must hold a ViewPager
        // or inflation fails with the exception below.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        stickyView = findViewById(R.id.id_stickynavlayout_stickview);
        fixedView = findViewById(R.id.id_stickynavlayout_fixview);
        loadingLayout = (LoadingLayout) findViewById(R.id.pull_to_refresh_view);

        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
        // Posted to the view's message queue so it runs after inflation has returned, not during
        // it.
        loadingLayout.post(new MarginAdjuster(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Gives the pager the layout height minus the fixed view's height, e.g. 1920 - 120 = 1800.
        viewPager.getLayoutParams().height = getMeasuredHeight() - fixedView.getMeasuredHeight();
        // Consumes the flag set by scheduleHeightUpdate, so heights are re-read once after a later
        // measure.
        if (needsMeasure) {
            needsMeasure = false;
            updateHeights();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateHeights();
    }

    private void updateHeights() {
        headerHeight = topView.getMeasuredHeight();

        normalHeight = stickyView.getMeasuredHeight();
        // Example: with normalHeight 200, maxHeight is 300 and refreshHeight is 200 + 50 = 250,
        // halfway between them.
        maxHeight = (int) (normalHeight * 1.5f);
        refreshHeight = (normalHeight + (int) ((maxHeight - normalHeight) / 2f));

        // Scales depend on these heights, so they are recomputed whenever the heights change.
        updateScaleRatios();

        LogUtils.logInfo(
                TAG,
                String.format("height normal:%d refresh:%d max:%d", normalHeight, refreshHeight,
                        maxHeight));
    }

    /**
     * 标记需要重新获得各个高度
     */
    public final void scheduleHeightUpdate() {
        // Requests no layout by itself; the heights update only at the next onMeasure.
        needsMeasure = true;
    }

    /**
     * 头部是否展开 (未完全滑上去)
     */
    public final boolean isExpanded() {
        return !headerCollapsed;
    }

    /**
     * 把头部完全滑上去
     */
    public final void collapse() {
        // Jumps without animation; scrollTo clamps the value and sets headerCollapsed.
        scrollTo(0, headerHeight);
    }

    private void findCurrentPage() {
        // Resolves the fragment at the current pager index through the adapter and looks up its
        // inner scroll view by id.
        final int index = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            Fragment fragment = (Fragment) ((FragmentPagerAdapter) adapter).instantiateItem(
                    viewPager, index);
            currentPage = (ViewGroup) fragment.getView()
                    .findViewById(R.id.id_stickynavlayout_innerscrollview);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) adapter).instantiateItem(
                    viewPager, index);
            currentPage = (ViewGroup) fragment.getView()
                    .findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
        // Every non-null page is recorded, but only a ListView gets the scroll listener.
        if (null != currentPage) {
            if (!listenedViews.contains(currentPage)) {
                if (currentPage instanceof ListView) {
                    ((ListView) currentPage).setOnScrollListener(listScrollListener);
                }
                listenedViews.add(currentPage);
            }
        }
    }

    private void resetOtherLists() {
        // For a FragmentPagerAdapter only, moves each other page's non-empty ListView back to row
        // 0, so tabs start at the top when the header is shown again.
        PagerAdapter adapter = viewPager.getAdapter();
        final int currentPageIndex = viewPager.getCurrentItem();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) adapter;
            int count = pagerAdapter.getCount();
            for (int index = 0; index < count; ++index) {
                if (currentPageIndex == index) {
                    continue;
                }
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, index);
                ViewGroup replView = (ViewGroup) fragment.getView().findViewById(
                        R.id.id_stickynavlayout_innerscrollview);
                if (null == replView) {
                    continue;
                }
                if (replView instanceof ListView && null != ((ListView) replView).getAdapter()
                        && ((ListView) replView).getAdapter().getCount() > 0) {
                    ((ListView) replView).setSelection(0);
                }
            }
        }
    }

    /**
     * 初始化或高度设置变化时，更新动态放大系数
     */
    final void updateScaleRatios() {
        // Any zero value leaves the previous scales in place.
        if (normalHeight == 0 || normalMargin == 0 || refreshHeight == 0 || refreshMargin == 0) {
            return;
        }
        // Picks scales so that height and margin reach their refresh values at the same drag
        // distance. Example: diffH 50 and diffM 100 give flingScale 0.2 and dragScale 0.4, and
        // both are reached after 250 px.
        final int diffH = refreshHeight - normalHeight;
        final int diffM = refreshMargin - normalMargin;

        if (diffH > diffM) {
            flingScale = 0.4f;
            dragScale = (diffM / (float) diffH) * flingScale;
        } else {
            flingScale = (diffH / (float) diffM) * 0.4f;
            dragScale = 0.4f;
        }
    }

    @Override
    @SuppressLint("Recycle")
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child sees the event; it only records the position and may re-route a
        // pull-down.
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        float dx = x - this.x;
        float dy = y - this.y;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any fling still running.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                this.x = x;
                this.y = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves that are mainly horizontal go straight to the children, so pager swipes
                // work, and x/y are left unchanged.
                if (Math.abs(dx) > Math.abs(dy)) {
                    return super.dispatchTouchEvent(ev);
                }
                findCurrentPage();
                if (currentPage instanceof ListView) {
                    ListView listView = ((ListView) currentPage);
                    // An empty list also counts as at the top, so pulling down on it reveals the
                    // header.
                    boolean listViewIsEmptyOrAtTop = listView.getAdapter() == null
                            || listView.getAdapter().getCount() <= 0
                            || (listView.getFirstVisiblePosition() == 0
                            && null != listView.getChildAt(listView.getFirstVisiblePosition())
                            && listView.getChildAt(listView.getFirstVisiblePosition()).getTop() == 0);

                    // Header collapsed, list at its top and finger moving down: the gesture is
                    // taken from the list so the header can come back.
                    if (!transported && headerCollapsed && listViewIsEmptyOrAtTop && dy > 0) {
                        transported = true;
                        LogUtils.logInfo(TAG,
                                "transport event to stickyNavLayout from dispatchTouchEvent");
                        transportedToList = false;
                        // 先取消子view的事件，再以DOWN重新分发，让自身接管后续拖动
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        // The recursive call with CANCEL reaches the children through super. The
                        // copy then re-enters as DOWN, which records x/y afresh and starts a
                        // gesture that onInterceptTouchEvent can claim.
                        MotionEvent downEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(downEvent);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 竖直滑动超过touchSlop时，若头部未收起，或内部listView为空或已滑到顶部并继续下拉，则拦截事件由自身处理，
    // 否则交给内部的listView处理。
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        float dx = x - this.x;
        float dy = y - this.y;
        boolean handled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // DOWN is left to super to decide; it only sets the reference point for later
                // moves.
                this.x = x;
                this.y = y;
                handled = super.onInterceptTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Horizontal moves are never intercepted, so the pager can still swipe.
                if (Math.abs(dx) > Math.abs(dy)) {
                    break;
                }
                findCurrentPage();

                // Below touchSlop nothing is intercepted, so taps and small jitters reach the
                // children.
                if (Math.abs(dy) > touchSlop) {// 滑动距离超过系统最小距离
                    dragging = true;
                    if (currentPage instanceof ListView) {
                        ListView listView = ((ListView) currentPage);
                        boolean listViewIsEmpty = listView.getAdapter() == null
                                || listView.getAdapter().getCount() <= 0;
                        boolean listViewIsAtTop = !listViewIsEmpty
                                && listView.getFirstVisiblePosition() == 0
                                && null != listView.getChildAt(listView.getFirstVisiblePosition())
                                && listView.getChildAt(listView.getFirstVisiblePosition()).getTop() == 0
                                && dy > 0;

                        // With the header collapsed and rows in the list, only a pull-down at the
                        // list's top is taken; anything else stays with the list.
                        if (headerCollapsed && !listViewIsEmpty) {// 已滑上去的情况
                            handled = listViewIsAtTop;
                            if (!handled) {
                                handled = super.onInterceptTouchEvent(ev);
                                break;
                            }
                        }

                        // In all other list cases the drag is taken; updating y makes onTouchEvent
                        // measure dy from this point.
                        ensureVelocityTracker();
                        velocityTracker.addMovement(ev);
                        handled = true;
                        this.y = y;
                    } else {
                        // Pages that are not ListViews leave the decision to super.
                        handled = super.onInterceptTouchEvent(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // While dragging, this case releases the tracker and falls through to default;
                // otherwise it returns false.
                if (dragging) {
                    dragging = false;
                    releaseVelocityTracker();
                } else {
                    break;
                }
            }
            default: {
                handled = super.onInterceptTouchEvent(ev);
                break;
            }
        }
        return handled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event feeds the tracker so UP can compute a release velocity.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);

        int action = ev.getAction();
        float y = ev.getY();
        float dy = y - this.y;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                this.y = y;
                // Returning true on DOWN keeps the rest of the gesture coming here.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // 拖动标志未在onInterceptTouchEvent中设置时，在此根据滑动距离设置
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }

                if (dragging) {
                    // Stretch mode: the header is fully shown and the finger pulls down, or the
                    // sticky view is already taller than normal.
                    if (shouldDragHeader(dy)) {
                        int delta = (int) dy;
                        if (delta != 0) {
                            int height = ViewUtil.getViewHeight(stickyView);
                            // Skips the step when the height already sits at a bound and the
                            // finger pushes further past it.
                            if ((height != normalHeight || delta > 0)
                                    && (height != maxHeight || delta < 0)) {
                                // Example: height 200, delta 30 and flingScale 0.4 give 212, which
                                // is then clamped to 200..300 for normalHeight 200.
                                height += (delta * flingScale);// flingScale 设置 stickView 高度缩放比例
                                if (height > maxHeight) {
                                    height = maxHeight;
                                }
                                if (height < normalHeight) {
                                    height = normalHeight;
                                }

                                ViewUtil.setViewHeight(stickyView, height);
                                MarginLayoutParams params = (MarginLayoutParams) loadingLayout
                                        .getLayoutParams();

                                //这个是下拉刷新部分的子布局的topMargin动态的变化
                                if ((params.topMargin != normalMargin || delta > 0)
                                        && (params.topMargin != maxMargin || delta < 0)) {
                                    //dragScale为loadingLayout topMargin的缩放比值
                                    int curTopMargin = (int) (params.topMargin + (delta * dragScale));

                                    if (curTopMargin > maxMargin) {
                                        curTopMargin = maxMargin;
                                    }
                                    if (curTopMargin < normalMargin) {
                                        curTopMargin = normalMargin;
                                    }
                                    //curTopMargin达到refreshMargin时进入松手刷新状态，否则为下拉刷新状态
                                    boolean stateChanged = false;
                                    // At or past refreshMargin the state becomes 2, release to
                                    // refresh; below it, 1, pull to refresh.
                                    if (curTopMargin >= refreshMargin) {
                                        if (2 != refreshState) {
                                            refreshState = 2;
                                            stateChanged = true;
                                        }
                                    } else {
                                        if (1 != refreshState) {
                                            refreshState = 1;
                                            stateChanged = true;
                                        }
                                    }
                                    // The indicator changes only on a state transition, not on
                                    // every move; since the state is now 1 or 2, it is reset first
                                    // each time.
                                    if (stateChanged) {
                                        if (3 != refreshState) {
                                            loadingLayout.reset();
                                        }
                                        if (2 == refreshState) {
                                            loadingLayout.releaseToRefresh();
                                        } else {
                                            loadingLayout.pullToRefresh();
                                        }
                                    }

                                    this.setHeaderTopMargin(curTopMargin);
                                }
                            }
                        }
                    } else {
                        // Scroll mode: a drag down (dy > 0) lowers scrollY to show the header;
                        // scrollTo clamps the result.
                        scrollBy(0, (int) -dy);
                    }

                    // 头部已收起且继续上滑时，把事件交给子view（listView）处理
                    if (getScrollY() == headerHeight && dy < 0) {
                        // The same event is re-sent as DOWN, so the list starts a fresh gesture at
                        // this point, and the DOWN branch of dispatchTouchEvent resets x/y.
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(ev);
                        transported = false;
                        LogUtils.logInfo(TAG,
                                "transport event to listView from onTouchEvent");
                        transportedToList = true;
                    } else {
                        transportedToList = false;
                    }
                }
                // Stored after every move, so each dy is the step since the previous event.
                this.y = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                // A release in stretch mode that starts a recovery animation from state 2 begins
                // the refresh; any other release, including a stretch with nothing left to
                // animate, is treated as a possible fling.
                if (shouldDragHeader(dy) && recoverHeader()) {
                    if (2 == refreshState) {
                        loadingLayout.refreshing();
                        refreshState = 3;
                        if (null != refreshListener) {
                            refreshListener.onRefresh();
                        }
                    }
                } else {
                    // Velocity is in px per second, capped at maxFlingVelocity. It is negated
                    // because an upward swipe, with negative Y velocity, must raise scrollY.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(-velocity);
                    }
                }
                releaseVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                releaseVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean shouldDragHeader(float dy) {
        // Stretching is only possible while the header is fully shown.
        boolean on = getScrollY() == 0;
        if (!on) {
            return false;
        }
        int height = ViewUtil.getViewHeight(stickyView);
        return (height > normalHeight)//stickyView已被拉高
                || (height == normalHeight && dy > 0);
    }

    private boolean recoverHeader() {
        boolean scroll = false;

        int height = ViewUtil.getViewHeight(stickyView);
        MarginLayoutParams params = (MarginLayoutParams) loadingLayout.getLayoutParams();

        boolean refresh = 2 == refreshState;
        // State 2 settles at the refresh height and margin; every other state returns to normal.
        int h = refresh ? refreshHeight : normalHeight;
        int m = refresh ? refreshMargin : normalMargin;

        LogUtils.logInfo(
                TAG,
                String.format("doRecover curHeight:%d destHeight:%d curMargin:%d destMargin:%d",
                        height, h, params.topMargin, m));

        if (h != height) {
            // Example: the height goes from 280 to 250 with a duration of 60, twice the 30 px
            // distance.
            headerScroller.startScroll(height, h, Math.abs(height - h) * 2);
            scroll = true;
        }
        if (m != params.topMargin) {
            marginScroller.startScroll(params.topMargin, m,
                    Math.abs(params.topMargin - m) * 2);
            scroll = true;
        }
        // Returns false when height and margin already sit at their targets, so nothing animates.
        return scroll;
    }

    public final void fling(int velocity) {

        // Current scroll offset, here called height.
        int height = getScrollY();

        // A fling that would push past 0 or headerHeight is dropped and the fling state is zeroed.
        if ((height == 0 && velocity < 0)// stickNavLayout 恰好显示在最上面，有向上滑的趋势
                || (height == headerHeight && velocity > 0)// stickNavLayout 恰好显示在最下面，有向下滑的趋势
                ) {
            flingVelocity = 0;
            flingRemaining = 0;
        } else {
            flingVelocity = velocity;
            // This is the distance left to the collapsed position, whatever the direction. The
            // scroller is bounded to 0..headerHeight.
            flingRemaining = headerHeight - height;
            scroller.fling(0, height, 0, velocity, 0, 0, 0, headerHeight);
            LogUtils.logInfo(TAG,
                    String.format("fling from %d distance %d velocity %d", height, headerHeight,
                            velocity));
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping here covers flings, drags and collapse alike.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }

        if (flingRemaining > 0) {// 松开手指还需要滚动
            int v = 0;
            if (flingVelocity > 0) {
                // Example: flingVelocity 3000 starting 200 px short of headerHeight leaves v =
                // 2800. A downward fling of -3000 gives -2800, so only upward flings hand momentum
                // over.
                v = flingVelocity - flingRemaining;
            } else {
                v = flingVelocity + flingRemaining;
            }
            if (v > 0 && y == headerHeight) {
                LogUtils.logInfo(TAG, "fling velocity remains:" + v + ", curScrollY:" + y);

                // The list scrolls a third of the distance that the remaining velocity would
                // fling.
                int distance = (int) (ViewUtil.getFlingDistance(v) / 3.0);
                int duration = ViewUtil.getFlingDuration(v);
                if (null != refreshListener) {
                    findCurrentPage();
                    ViewGroup content = currentPage;
                    if (content instanceof ListView) {
                        // Row height is measured from the first visible child and then cached.
                        if (itemHeight <= 0) {
                            View firstChild = content.getChildAt(0);
                            if (null != firstChild) {
                                itemHeight = firstChild.getHeight();
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && itemHeight > 0) {
                            boolean needsIteration = false;
                            int firstPos = ((ListView) content).getFirstVisiblePosition();
                            int lastPos = ((ListView) content).getLastVisiblePosition();
                            // Example: distance 900 with rows of 100 px targets the row nine past
                            // the first visible one.
                            int destPosition = firstPos + distance / itemHeight;

                            LogUtils.logInfo(TAG, "smoothScroll from " + firstPos + " to "
                                    + destPosition);
                            //判断smoothScroller的目标项在当前可视区域之外
                            if (firstPos > destPosition || destPosition > lastPos) {
                                needsIteration = true;
                            }
                            // Targets outside the visible rows use scrollToPosition when the list
                            // is a CustomScrollListView; otherwise the list scrolls by distance
                            // over duration.
                            if (needsIteration && content instanceof CustomScrollListView) {
                                ((CustomScrollListView) content).scrollToPosition(destPosition);
                            } else {
                                ((ListView) content).smoothScrollBy(distance, duration);
                            }
                        } else {
                            LogUtils.logInfo(TAG, "smoothScrollBy:" + distance + ", duration="
                                    + duration);
                            ((ListView) content).smoothScrollBy(distance, duration);
                        }
                    }
                }

                // Zeroed so the hand-off happens once per fling.
                flingVelocity = 0;
                flingRemaining = 0;

            }
        }

        // super is called only when the offset actually changes.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        // The collapsed state comes from the clamped y, so overshooting values still count as
        // collapsed.
        boolean newValue = (y == headerHeight);
        if (this.headerCollapsed != newValue) {
            this.headerCollapsed = newValue;
            this.transportedToList = this.headerCollapsed;
        }

        // Runs on each scrollTo that leaves the header visible, not only when it first becomes
        // visible.
        if (!headerCollapsed && null != refreshListener) {
            resetOtherLists();
        }
    }

    final void setHeaderTopMargin(int topMargin) {
        MarginLayoutParams params = (MarginLayoutParams) loadingLayout.getLayoutParams();
        // Re-setting the params makes the new margin apply at the next layout.
        params.topMargin = topMargin;
        loadingLayout.setLayoutParams(params);
        loadingLayout.invalidate();

        // Reports the pull progress, capped at 1. Example: normal -100, max 100 and a margin of 0
        // give 100 / 200 = 0.5. No progress is reported while refreshing.
        int diff = maxMargin - normalMargin;
        int cur = topMargin - normalMargin;
        cur = cur > diff ? diff : cur;
        if (3 != refreshState) {
            loadingLayout.onPull(cur * 1f / diff);
        }
    }

    // 这里简单的用scroller控制自动滑动的过程。
    @Override
    public void computeScroll() {
        // Goes through scrollTo, so clamping and the list hand-off also apply to flings;
        // invalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // The tracker goes back to its pool and the field is cleared, so ensureVelocityTracker
            // obtains a new one for the next gesture.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
