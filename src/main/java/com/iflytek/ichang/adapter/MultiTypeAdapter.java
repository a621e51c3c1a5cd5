/*
 * Renders a mixed list by mapping each item to an ItemDelegate class: items implementing
 * ViewIdProvider pick a registered slot by their view id, others use slot 0. Registration fills
 * three SparseArrays keyed by slot: factories (class plus constructor args), viewTypes (the type
 * number reported to the list) and pools (created views kept for reuse). getView resolves the
 * slot, reuses the convertView's tag when it is of the right delegate class, otherwise gets a view
 * from obtainView, then asks the delegate to bind the item. At least one type must be registered
 * before the first getView.
 */
package com.iflytek.ichang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

// N种类型的Adapter
public class MultiTypeAdapter extends BaseAdapter {

    /**
     * Delegate for the row currently being built; obtainView sets it and getView then binds with
     * it, so it only carries per-call state.
     */
    private ItemDelegate currentHolder;

    private SparseArray<TypeFactory> factories;

    private int currentViewType;

    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> viewTypes;
    /**
     * Number of registered slots; zero means nothing is registered, which getView rejects.
     */
    private int typeCount;

    private SparseArray<List<ViewEntry>> pools;

    private List<?> data;

    private LayoutInflater inflater;

    /**
     * Last item and position bound to each delegate, used by refreshHolders to rebind the rows
     * that show a given item.
     */
    private Hashtable<ItemDelegate, Object> holderItems;
    private Hashtable<ItemDelegate, Integer> holderPositions;

    private Object currentItem;
    private List<ViewEntry> currentPool;
    private TypeFactory currentFactory;
    private Object currentTag;

    public MultiTypeAdapter(Context context, List<?> data) {
        this.factories = new SparseArray<TypeFactory>();
        this.viewTypes = new SparseArray<Integer>();
        this.pools = new SparseArray<List<ViewEntry>>();
        this.typeCount = 0;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.holderItems = new Hashtable<ItemDelegate, Object>();
        this.holderPositions = new Hashtable<ItemDelegate, Integer>();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= this.data.size() ? null : this.data.get(position);
    }

    // register items
    public final void registerType(Class<? extends ItemDelegate> type) {
        this.pools.put(0, new ArrayList<ViewEntry>());
        // The type number is the slot count before this call, e.g. the first registration into an
        // empty adapter gets 0.
        this.viewTypes.put(0, this.viewTypes.size());
        // No constructor args are kept, so initObj later receives null.
        this.factories.put(0, new TypeFactory(type, null));
        this.typeCount = this.viewTypes.size();
    }

    public final void registerTypeWithArgs(Class<? extends ItemDelegate> type, Object... args) {
        // Same as registerTypeAt with slot 0.
        this.registerTypeAt(0, type, args);
    }

    /**
     * Registers a delegate class at a slot that ViewIdProvider items refer to through getViewId;
     * args are later handed to the delegate's initObj.
     */
    public final void registerTypeAt(int index, Class<? extends ItemDelegate> type, Object... args) {
        this.pools.put(index, new ArrayList<ViewEntry>());
        this.viewTypes.put(index, this.viewTypes.size());
        this.factories.put(index, new TypeFactory(type, args));
        this.typeCount = this.viewTypes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        this.currentItem = this.data.get(position);
        this.updateCurrentFactory();
        // Maps the slot to its type number; a slot with no registration makes get return null, and
        // unboxing it throws.
        return this.viewTypes.get(this.currentViewType);
    }

    @Override
    public int getViewTypeCount() {
        // Reports 1 when nothing is registered, since the list framework requires at least one
        // view type.
        return this.typeCount == 0 ? 1 : this.typeCount;
    }

    private void updateCurrentFactory() {
        // Items without ViewIdProvider fall back to slot 0, e.g. a plain String in the list uses
        // the delegate registered by registerType.
        if ((this.currentItem instanceof ViewIdProvider)) {
            this.currentViewType = ((ViewIdProvider) this.currentItem).getViewId();
            this.currentFactory = this.factories.get(this.currentViewType);
        } else {
            this.currentViewType = 0;
            this.currentFactory = this.factories.get(this.currentViewType);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.currentItem = this.data.get(position);
        this.updateCurrentFactory();

        // Checked after the lookup, so an empty registry fails here with a message rather than
        // later on a null factory.
        if (this.typeCount == 0) {
            throw new RuntimeException("最少要有一个SimpleCacheItem");
        }

        if (convertView != null) {
            this.currentTag = convertView.getTag();
            // Reuses the recycled view only when its tag is an instance of this slot's delegate
            // class; otherwise a view of the right kind is obtained.
            if (this.currentFactory.type.isInstance(this.currentTag)) {
                this.currentHolder = (ItemDelegate) this.currentTag;
            } else {
                convertView = this.obtainView();
                convertView.setTag(this.currentHolder);
            }
        } else {
            convertView = this.obtainView();
            convertView.setTag(this.currentHolder);
        }

        // Binding runs on every call, for reused and new views alike.
        this.currentHolder.refreshItem(this.currentItem, position, this.data.size());
        this.holderItems.put(this.currentHolder, this.currentItem);// 存holder 和 item的对应关系
        this.holderPositions.put(this.currentHolder, position);

        return convertView;
    }

    // 将检索复用过程整理成对象缓存池
    private View obtainView() {
        // Pools are read and filled only when more than one slot is registered; with a single slot
        // currentPool is never set and stays null, so only the list's own recycling reuses views.
        View convertView;

        // 检索可用的convertView
        if (this.factories.size() > 1) {
            this.currentPool = this.pools.get(this.currentViewType);

            for (ViewEntry entry : this.currentPool) {
                if (entry.view.getParent() == null) {// 未使用的，可以复用
                    this.currentHolder = entry.holder;
                    convertView = entry.view;

                    return convertView;
                }
            }
        }

        // 内容为不可用, 新建
        try {
            // Delegates are created through their no-argument constructor; exceptions from
            // creation or initObj are only printed, and inflation below still runs with whatever
            // currentHolder then holds.
            this.currentHolder = (ItemDelegate) this.currentFactory.type.newInstance();
            this.currentHolder.initObj(this.currentFactory.args);
            // Delegates that implement ItemsChangeListener receive the whole data list once, when
            // they are created.
            if (this.currentHolder instanceof ItemsChangeListener) {
                ((ItemsChangeListener) this.currentHolder).onItemsChanged(this.data);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Inflated with a null parent, so the root's layout params from XML are not resolved
        // against the list.
        convertView = this.inflater.inflate(this.currentHolder.layoutId(), null);

        this.currentHolder.inflateUI(convertView);

        if (this.currentPool != null) {
            // Pooled views stay in the pool for the adapter's lifetime; a pooled view becomes
            // reusable whenever it has no parent.
            this.currentPool.add(new ViewEntry(this.currentHolder, convertView));
        }

        return convertView;
    }

    /**
     * 刷新所有，这些holder的position记录可能不准。慎用
     */
    public final void refreshHolders(Object item) {
        // Null items are ignored; matching uses equals, so every holder last bound to an equal
        // item is rebound with its recorded position.
        if (item != null) {
            for (Map.Entry<ItemDelegate, Object> entry : holderItems.entrySet()) {
                ItemDelegate delegate = entry.getKey();
                if (entry.getValue().equals(item)) {
                    delegate.refreshItem(item, holderPositions.get(delegate), this.data.size());
                }
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
