/*
 * Binds a flat list of CityRow items to a ListView through one row layout that holds both a title
 * and a city text view, and getView shows exactly one of them by row type. setCities swaps in a
 * new list and refreshes. Only city rows are enabled, so title rows take no clicks.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表: 搜索结果等不分组的城市行, 分组标题行也可显示.
 */
public class CityAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Never null after setCities, which turns null into an empty list, so getCount can call size
     * directly.
     */
    protected List<CityRow> rows = new ArrayList<CityRow>();

    public CityAdapter(Context context) {
        this.context = context;
    }

    public final void setCities(List<CityRow> rows) {
        // The caller's list is kept, not copied, so later edits to it appear after the next
        // notifyDataSetChanged.
        this.rows = rows == null ? new ArrayList<CityRow>() : rows;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it need notifyDataSetChanged to show.
     */
    public final List<CityRow> getCityRows() {
        return rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return rows.get(position).type == CityRow.TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both row kinds share one layout, so any recycled view fits, and each branch below must
        // reset the visibility of both text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.city_title);
        TextView cityView = (TextView) convertView.findViewById(R.id.city);
        CityRow row = rows.get(position);
        if (row.type == CityRow.TYPE_CITY) {
            titleView.setVisibility(View.GONE);
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(row.city.cityName);
        } else {
            cityView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(row.title);
        }
        return convertView;
    }
}
