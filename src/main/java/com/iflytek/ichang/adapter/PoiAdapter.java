/*
 * Binds AmapPoi items into one reusable row layout and resets every child on each bind, so a
 * recycled row carries nothing over from its previous place. setData replaces the list and
 * refreshes.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.domain.mv.AmapPoi;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置列表: 地点名和地址, 当前选中的位置打勾.
 */
public final class PoiAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null after setData, which turns null into an empty list.
     */
    private List<AmapPoi> pois = new ArrayList<AmapPoi>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public final void setData(List<AmapPoi> pois) {
        // Keeps the caller's list itself, so edits to it appear after the next
        // notifyDataSetChanged.
        this.pois = pois == null ? new ArrayList<AmapPoi>() : pois;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_poi, parent, false);
        }
        AmapPoi poi = pois.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(poi.name);
        TextView addressView = (TextView) convertView.findViewById(R.id.poi_address);
        addressView.setText(poi.address);
        // A null or empty address hides the second line entirely; visibility is set on every bind
        // because the view may be recycled.
        addressView.setVisibility(poi.address == null || poi.address.length() == 0 ? View.GONE : View.VISIBLE);
        ((ImageView) convertView.findViewById(R.id.poi_selected)).setVisibility(poi.userSeat ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
