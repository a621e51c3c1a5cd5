/*
 * Stores the latest list passed to onItemsChanged in items for subclasses to read; the method is
 * final, so subclasses cannot change that step.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ItemsChangeListener;

import java.util.List;

public abstract class BaseListAdapter implements ItemsChangeListener {
    protected List<?> items;
    @Override
    public final void onItemsChanged(List<?> items) {
        this.items = items;
    }
}
