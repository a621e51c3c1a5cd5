/*
 * Lists chorus room types as rows showing each pair's key and a check icon that is visible only
 * for selected pairs. The adapter keeps its own copy of the KRoomTypePair list; setPairs and
 * addPairs replace or extend it and redraw. Taps are only forwarded: the icon goes to
 * onTypeToggled and the rest of the row to onTypeSelected on the package-visible listener.
 * updateSelection and selectByKey change the pairs' selected flags without calling
 * notifyDataSetChanged, so the icons change on the next redraw.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.KRoomTypePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter - 合唱房间类型列表<br/>
 *<p>
 *
 */
public final class RoomTypeAdapter extends BaseAdapter {
    
    /**
     * Adapter-owned copy, created by the constructor and never set to null by the methods here.
     */
    private List<KRoomTypePair> pairs;
    
    /**
     * Package-visible for the two click listener classes; may be null.
     */
    RoomTypeListener listener;
    
    private LayoutInflater inflater;

    /**
     * 构造
     * @param context
     * @param pairs
     * @param _listener
     */
    public RoomTypeAdapter(Context context, List<KRoomTypePair> pairs, RoomTypeListener _listener) {
        inflater = LayoutInflater.from(context);
        listener = _listener;
        // Copies the input; null or empty leaves an empty list.
        this.pairs = new ArrayList<KRoomTypePair>();
        if (pairs != null && !pairs.isEmpty()) {
            this.pairs.addAll(pairs);
        }
    }
    
    /**
     * 设置数据
     * @param pairs
     */
    public final void setPairs(List<KRoomTypePair> pairs) {
        // pairs must not be null, since ArrayList.addAll throws NullPointerException for it; an
        // empty list clears the rows.
        if (this.pairs == null) {
            this.pairs = new ArrayList<KRoomTypePair>();
        } else if (!this.pairs.isEmpty()) {
            this.pairs.clear();
        }
        this.pairs.addAll(pairs);
        notifyDataSetChanged();
    }
    
    /**
     * 增加数据
     * @param pairs
     */
    public final void addPairs(List<KRoomTypePair> pairs) {
        // Appends and always redraws; pairs must not be null for the same reason as in setPairs.
        if (this.pairs == null) {
            this.pairs = new ArrayList<KRoomTypePair>();
        }
        this.pairs.addAll(pairs);
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return pairs == null ? 0 : pairs.size();
    }

    @Override
    public final Object getItem(int position) {
        return pairs == null ? null : pairs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        KRoomTypePair pair = (KRoomTypePair)this.getItem(position);
        
        RoomTypeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_kroom_type, null);
            
            holder = new RoomTypeViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.kroom_type_txt);
            holder.checkIcon = (ImageView)convertView.findViewById(R.id.kroom_type_selected_icon);
        } else {
            holder = (RoomTypeViewHolder)convertView.getTag();
        }
        
        // The key serves both as the visible label and as the match value in updateSelection and
        // selectByKey.
        holder.label.setText(pair.key);
        
        // Both branches set visibility because a recycled row may still show another pair's state.
        if (pair.selected) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // The icon has its own listener, so taps on it report onTypeToggled while taps elsewhere
        // on the row report onTypeSelected; a hidden icon cannot be tapped.
        holder.checkIcon.setOnClickListener(new RoomTypeToggleClickListener(this, pair));
        convertView.setOnClickListener(new RoomTypeClickListener(this, pair));
        
        // Stored on every bind so the recycle branch above finds the holder.
        convertView.setTag(holder);
        
        return convertView;
    }
    
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }
    
    /**
     * 更新合唱房间类型的选择状态
     * @param pair 最新选择状态的合唱房间类型
     */
    public final void updateSelection(KRoomTypePair pair) {
        // Copies the flag onto the pair with the same key; only when the new flag is true are all
        // other pairs cleared. Example: A, B, C with B selected; passing A selected gives A true,
        // B and C false, while passing A unselected only clears A and leaves B selected.
        for (KRoomTypePair p : pairs) {
            if (p.key.equals(pair.key)) {
                p.selected = pair.selected;
            } else {
                if (pair.selected) {
                    p.selected = false;
                }
            }
        }
    }
    
    /**
     * 选择某合唱房间类型<br/>
     * 取消选择其他合唱房间类型<br/>
     * @param key Key
     * @return 选中的合唱房间类型
     */
    public final KRoomTypePair selectByKey(String key) {
        // Selects every pair whose key equals the argument and clears all others. Example: key "B"
        // over A, B, C selects B and returns it; a key that matches nothing clears all and returns
        // null; with duplicate keys the last match is returned.
        KRoomTypePair selected = null;
        for (KRoomTypePair pair : pairs) {
            if (pair.key.equals(key)) {
                pair.selected = true;
                selected = pair;
            } else {
                pair.selected = false;
            }
        }
        return selected;
    }
}
