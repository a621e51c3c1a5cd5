package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.internal.a_2;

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

    /**
     * Called by the base helper. It keeps the grid reference in sync with the view the footer is
     * actually added to.
     */
    @Override
    protected void attachFooter(AbsListView listView, View footer)
    {
        this.gridView = (GridViewWithHeaderAndFooter) listView;
        // b is the grid's footer method. Its behaviour is not visible here.
        gridView.b(footer);
    }

    @Override
    protected PullToRefreshAdapterViewBase<?> getPullToRefreshView()
    {
        PullToRefreshAdapterViewBase<?> pullRefresh = null;
        // The result is null unless the grid is an a_2, so callers must handle a null
        // pull-to-refresh view.
        if (gridView instanceof a_2)
        {
            pullRefresh = ((a_2) gridView).a();
        }
        return pullRefresh;
    }

}
