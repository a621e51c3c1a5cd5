/*
 * Adapts a list of GradeItem rows for GradeSpecificationActivity's grid. It inflates one cell
 * layout per new view and reuses it through a GradeViewHolder stored as the view's tag. The item
 * at position 0 gets header colours and every other item lighter ones. Each cell gets a weighted
 * width with 1 dp top and left margins.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.CommonUtils;

import java.util.List;

final class GradeAdapter extends BaseAdapter {

    final GradeSpecificationActivity activity;

    /**
     * Rows as passed in. The constructor takes a raw List, so entries must be GradeItem or reading
     * .text in getView fails with a cast error.
     */
    List<GradeItem> items;

    /**
     * Layout weight for each cell's container. With a width of 0, cells in one LinearLayout share
     * its space in proportion to their weights.
     */
    int columnWeight;

    public GradeAdapter(GradeSpecificationActivity activity, List items, int columnWeight) {
        this.activity = activity;
        this.items = items;
        this.columnWeight = columnWeight;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder;
        // A view is inflated only when none is offered for reuse. The holder keeps the three
        // looked-up views so recycled views skip findViewById.
        if (convertView == null) {
            holder = new GradeViewHolder(activity);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.v220_grade_grid_item, null);
            holder.primaryText = (TextView) convertView.findViewById(R.id.v220_grade_text);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.v220_grade_detail);
            holder.container = convertView.findViewById(R.id.v220_grade_grid_item_container);
            convertView.setTag(holder);
        } else
            holder = (GradeViewHolder) convertView.getTag();
        // Styling is set on every call, since the list may hand a row's view on to a row of the
        // other style.
        // 第一行使用表头配色
        if (position == 0) {
            // Width 0 with columnWeight lets the parent size the cell. Margins are converted from
            // 1 dp, e.g. 2 px on a 2x density screen.
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnWeight);
            params.topMargin = CommonUtils.dpToPxApp(1f);
            params.leftMargin = CommonUtils.dpToPxApp(1f);
            holder.container.setLayoutParams(params);
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.color_c2c2c2));
            holder.primaryText.setBackgroundColor(activity.getResources().getColor(R.color.color_c2c2c2));
            holder.primaryText.setTextColor(activity.getResources().getColor(R.color.color_303030));
            holder.secondaryText.setTextColor(activity.getResources().getColor(R.color.color_303030));
        } else {
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnWeight);
            params.topMargin = CommonUtils.dpToPxApp(1f);
            params.leftMargin = CommonUtils.dpToPxApp(1f);
            holder.container.setLayoutParams(params);
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
            holder.primaryText.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
            holder.primaryText.setTextColor(activity.getResources().getColor(R.color.color_727272));
            holder.secondaryText.setTextColor(activity.getResources().getColor(R.color.color_727272));
        }
        // Text is filled after styling, for new and recycled views alike.
        holder.primaryText.setText(items.get(position).text);
        holder.secondaryText.setText(items.get(position).detail);
        return convertView;
    }

}
