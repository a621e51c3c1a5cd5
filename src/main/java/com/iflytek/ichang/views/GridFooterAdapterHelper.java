/*
 * Adapts AdapterFooterHelper to a GridViewWithHeaderAndFooter. The footer is added as a grid
 * footer view, and the pull-to-refresh container is found by walking up from the grid.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/*******************************************************************************
 * 
 * GridView 包装类
 * 
 ******************************************************************************/
public final class GridFooterAdapterHelper extends AdapterFooterHelper
{

    private GridViewWithHeaderAndFooter gridView;

    /**
     * 构造函数
     * @param listView
     * @param adapter
     */
    public GridFooterAdapterHelper(GridViewWithHeaderAndFooter listView, BaseAdapter adapter)
    {
        super(listView, adapter);
        this.gridView = listView;
    }

    @Override
    protected void attachFooter(AbsListView listView, View footer)
    {
        // The field is reassigned from the given view, so the footer and the pull-to-refresh
        // lookup both use the grid the footer was attached to.
        this.gridView = (GridViewWithHeaderAndFooter) listView;
        gridView.addFooterView(footer);
    }

    @Override
    protected PullToRefreshAdapterViewBase<?> getPullToRefreshView()
    {
        PullToRefreshAdapterViewBase<?> pullRefresh = null;
        // The result is null unless the grid is a pull-to-refresh grid, so callers must handle a null
        // pull-to-refresh view.
        if (gridView instanceof EmptyViewMethodAccessor)
        {
            // The grid's grandparent is taken as the pull-to-refresh container; the cast throws
            // ClassCastException if a different kind of view sits there.
            pullRefresh = (PullToRefreshAdapterViewBase<?>) gridView.getParent().getParent();
        }
        return pullRefresh;
    }

}
