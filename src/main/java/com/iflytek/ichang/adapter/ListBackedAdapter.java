/*
 * Adapts a list of ViewProvider items to an AdapterView, letting each item build its own row view.
 * The count is a snapshot of the list size, taken in the constructor and refreshed only by the two
 * notify methods, so changes to the list must be followed by one of them before the view reads it.
 * While listView is set, each getView compares the position with the previous one to pick, from a
 * position-keyed cache, the provider just past the visible edge.
 */
package com.iflytek.ichang.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.iflytek.ichang.adapter.simple.RowViewProvider;
import com.iflytek.ichang.adapter.simple.ViewProvider;

import java.util.ArrayList;
import java.util.Hashtable;

public final class ListBackedAdapter extends BaseAdapter {

    private ArrayList<ViewProvider> items = null;
    private Hashtable<Integer, ViewProvider> cache;
    private AdapterView<?> listView;
    private int count;
    private int lastPosition;
    private int offset;
    private ViewProvider previousItem;
    private ViewProvider currentItem;

    @Override
    public int getCount() {
        // Returns the cached count rather than items.size(); it only moves when a notify method
        // runs.
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = items.get(position);

        if (this.listView != null) {
            if (position > lastPosition) {
                // Scrolling down: looks up the provider at the first visible position minus
                // offset, e.g. first visible 10 with offset 2 gives key 8.
                previousItem = cache.get(this.listView.getFirstVisiblePosition() - this.offset);
                if ((previousItem != null) && (previousItem instanceof RowViewProvider)) {
                    ViewProvider rowItem = previousItem;
                }
            } else if (position < lastPosition) {
                // Scrolling up: looks up last visible plus offset, e.g. last visible 20 gives key
                // 22; a key not in the cache yields null.
                previousItem = cache.get(this.listView.getLastVisiblePosition() + this.offset);
                if ((previousItem != null) && (previousItem instanceof RowViewProvider)) {
                    ViewProvider rowItem = previousItem;
                }
            }
            // Remembered so the next call can tell the scroll direction; an equal position leaves
            // previousItem unchanged.
            lastPosition = position;
        }

        if (previousItem instanceof RowViewProvider) {
            ViewProvider rowItem = previousItem;
        }

        // The provider builds or rebinds the row itself, given its position and the total count.
        return currentItem.getView(convertView, position, getCount());
    }

    /**
     * 构造函数
     */
    public ListBackedAdapter(ArrayList<ViewProvider> items) {
        this.cache = new Hashtable<Integer, ViewProvider>();
        // Distance beyond the visible edge used for the cache lookups in getView.
        this.offset = 2;
        this.count = 0;
        this.lastPosition = 0;
        this.items = items;
        // items must be non-null here, since size() is called on it.
        this.count = items.size();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Refreshes the count before observers re-query the adapter.
        this.count = this.items.size();
        if (this.listView != null) {
            this.cache.clear();
            for (Object object : this.items) {
            }

            // Rebuilds the cache as index to provider so getView lookups match current positions.
            for (int i = 0; i < this.count; i++) {
                this.cache.put(i, items.get(i));
            }
        }
        super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged() {
        this.count = this.items.size();
        if (this.listView != null) {
            this.cache.clear();
            for (Object object : this.items) {
            }

            for (int i = 0; i < this.count; i++) {
                this.cache.put(i, items.get(i));
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
