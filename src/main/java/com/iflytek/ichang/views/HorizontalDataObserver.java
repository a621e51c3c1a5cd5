/*
 * Keeps a HorizontalListView in step with its adapter. A change marks the data as changed and lays
 * the view out again; an invalidation also clears the view's state before redrawing.
 */
package com.iflytek.ichang.views;

import android.database.DataSetObserver;

/**
 * 适配器数据观察
 * 
 */
final class HorizontalDataObserver extends DataSetObserver
{

    private final HorizontalListView listView;

    /**
     * 创建此内部类的对象所在的外部类对象
     * @param horizontalListView
     */
    HorizontalDataObserver(HorizontalListView horizontalListView)
    {
        this.listView = horizontalListView;
    }

    @Override
    public void onChanged()
    {
        // Only onChanged calls markDataChanged; it keeps the existing state, which onInvalidated
        // clears.
        listView.markDataChanged();
        listView.resetDataNotifyState();
        listView.refreshState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated()
    {
        listView.resetDataNotifyState();
        listView.refreshState();
        listView.clearState();
        // Data is invalid so we should reset our state
        listView.invalidate();
        listView.requestLayout();
    }

}
