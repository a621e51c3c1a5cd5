/*
 * Adapts AdapterFooterHelper to a ListView: it adds a footer that cannot be selected and finds the
 * pull-to-refresh container above the list. setLoadComplete maps a flag to the footer's load
 * state.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/*******************************************************************************
 *
 * 通过在列表尾部增加Footer提供加载更多功能。
 * 
 ******************************************************************************/
public final class ListFooterAdapterHelper extends AdapterFooterHelper
{

	private ListView listView;

	/**
	 * 
	 * 构造函数
	 *  
	 * @param   listView
	 * @param   adapter
	 *
	 */
	public ListFooterAdapterHelper(ListView listView, BaseAdapter adapter)
	{
		super(listView, adapter);
	}

	@Override
    protected void attachFooter(AbsListView listView, View footer)
    {
        // The field is set only here, not in the constructor, so getPullToRefreshView returns null
        // until a footer is attached.
        this.listView = (ListView) listView;
        // The null data and the false flag make the footer unselectable in the list.
        this.listView.addFooterView(footer, null, false);
    }

	@Override
    protected PullToRefreshAdapterViewBase<?> getPullToRefreshView()
    {
	    PullToRefreshAdapterViewBase<?> pullRefresh = null;
        if (listView instanceof EmptyViewMethodAccessor)
        {
            pullRefresh = (PullToRefreshAdapterViewBase<?>) listView.getParent().getParent();
        }
        return pullRefresh;
    }

	public void setLoadComplete(boolean complete)
	{
		// False shows the notdata state with a "reached the end" message.
		if (complete)
		    setState(LoadStatus.complete);
		else
			showState(LoadStatus.notdata, "已经到底了");
	}
}
