/*
 * Shared scroll listener that calls a load-more callback when scrolling stops at the end of a list
 * or header/footer grid. createListViewHelper and createGridViewHelper install this object as the
 * view's scroll listener. They also keep a footer helper per view, and for lists an optional
 * per-view listener that receives each event first. onScroll stores the latest visible and total
 * counts. onScrollStateChanged combines these with the last child's bottom from the previous state
 * change to decide on onComplete. The counts and lastBottom are single fields shared by all
 * registered views.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.Hashtable;
import java.util.Map;

public final class ScrollDispatcher implements OnScrollListener {

    // 底部监听回调
    private ActionListener loadMoreListener;

    /**
     * Hashtable rejects null keys and values, so only non-null views and listeners are stored.
     */
    private Map<View, OnScrollListener> scrollListenersByView;
    /**
     * Holds whichever per-view listener was looked up last; it is reassigned on every event.
     */
    private android.widget.AbsListView.OnScrollListener scrollListener;
    private Map<View, AdapterFooterHelper> helpersByView;

    /**
     * Bottom of the last child at the previous onScrollStateChanged, shared by all views; it
     * starts at 0.
     */
    private int lastBottom = 0;

    /**
     * Written in onScroll and read in onScrollStateChanged, so the end check uses counts from the
     * latest onScroll of any registered view.
     */
    private int visibleItemCount;
    private int totalItemCount;


    public ScrollDispatcher(ActionListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        scrollListenersByView = new Hashtable<View, OnScrollListener>();
        helpersByView = new Hashtable<View, AdapterFooterHelper>();
    }

    public final ListFooterAdapterHelper createListViewHelper(ListView listView, BaseAdapter adapter) {
        return createListViewHelper(listView, adapter, null);
    }

    /**
     * A null listView returns null and registers nothing. Registering a view again replaces its
     * helper, and keeps its old listener when none is passed.
     */
    public final ListFooterAdapterHelper createListViewHelper(ListView listView, BaseAdapter adapter, OnScrollListener onScrollListener) {
        ListFooterAdapterHelper helper = null;
        if (listView != null) {
            helper = new ListFooterAdapterHelper(listView, adapter);
            listView.setOnScrollListener(this);
            helpersByView.put(listView, helper);
            if (onScrollListener != null) {
                scrollListenersByView.put(listView, onScrollListener);
            }
        }
        return helper;
    }


    /**
     * Grids get no per-view listener, so only the load-more logic runs for them.
     */
    public final GridFooterAdapterHelper createGridViewHelper(GridViewWithHeaderAndFooter gridView, BaseAdapter adapter) {
        GridFooterAdapterHelper helper = null;
        if (gridView != null) {
            helper = new GridFooterAdapterHelper(gridView, adapter);
            gridView.setOnScrollListener(this);
            helpersByView.put(gridView, helper);
        }
        return helper;
    }


    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollListener = scrollListenersByView.get(view);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        int count = view.getCount();
        // An empty view never loads, and this early return also leaves lastBottom unchanged.
        if (count == 0) return;

        // 判断条件是是否为最后一个item可见
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                (totalItemCount > visibleItemCount || view.getChildAt(0).getHeight() >= view.getHeight()) &&
                view.getLastVisiblePosition() + 1 == count) {
            // Reached only when scrolling has just stopped and the last item is visible. The list
            // must also hold more items than are visible, or its first child alone must fill the
            // view.
            View lastChild = view.getChildAt(view.getChildCount() - 1);
            // 最后一个item的底部没有超过上次记录的位置时才处理
            if (lastChild.getBottom() <= lastBottom) {
                // The last child's bottom must not be lower than at the previous state change. For
                // example, 1200 when touch scrolling began and 1000 at idle passes, while 0 from
                // the start fails.
                int lastViewCoveredHeight = lastChild == null ? 0 : lastChild.getBottom();
                // The part below the view must be under the child's height minus 5. For example, a
                // 100 px child ending at 1050 in a 1000 px view gives 50 < 95, which passes.
                boolean isLastCompletelyVisible = (lastChild != null &&
                        (lastViewCoveredHeight - view.getHeight()) < lastChild.getHeight() - 5);
                // 条件1：判断最后一个ITEM完全可见
                // 条件2：最后一个ITEM高度为0
                // 条件3：还有更多数据
                if (((isLastCompletelyVisible && this.loadMoreListener != null) ||
                        lastChild.getHeight() == 0)) {
                    // The view must have been registered through a create method, or helper is
                    // null. Only the notdata state blocks onComplete.
                    AdapterFooterHelper helper = helpersByView.get(view);
                    LoadStatus loadStatus = helper.getState();
                    if (loadStatus != LoadStatus.notdata) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onComplete();
                        }
                    }
                }
            }
        }

        if (count != 0)
        {
            // Recorded after every state change, so the next change compares against it.
            View lastView = view.getChildAt(view.getChildCount() - 1);
            lastBottom = lastView == null ? 0 : lastView.getBottom();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, so the next onScrollStateChanged sees these counts.
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;

        scrollListener = scrollListenersByView.get(view);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
