/*
 * List adapter that shows strings in dropdown rows and colors one selected row. setItems copies
 * the data into the adapter's own list, getView inflates or reuses rows, and setSelectedIndex
 * moves the highlight.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends BaseAdapter {
	private List<String> items;
	private LayoutInflater inflater;
	private int selectedPosition;

	private ColorStateList textColors;
	private int selectedColor;

	/**
	 * Copies the entries into the adapter's own list instead of keeping the caller's; null or
	 * empty input leaves the adapter empty. Observers are not notified here.
	 */
	public final void setItems(List<String> listData) {
		if (items == null) {
			items = new ArrayList<String>();
		} else if (!items.isEmpty()) {
			items.clear();
		}
		if (listData != null && !listData.isEmpty()) {
			items.addAll(listData);
		}
	}

	public StringListAdapter(Context context, List<String> items) {
		inflater = LayoutInflater.from(context);
		setItems(items);
		// Row 0 starts highlighted.
		selectedPosition = 0;
		textColors = context.getResources().getColorStateList(
				R.color.category_title_text);
		selectedColor = context.getResources().getColor(R.color.orange);
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		String item = (String) getItem(position);

		TextView title;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dropdown_item_layout, null);
			title = (TextView) convertView.findViewById(R.id.tv_item_title);
		} else {
			// Recycled rows carry their TextView as the tag, set below, so findViewById runs only
			// on fresh inflation.
			title = (TextView) convertView.getTag();
		}

		title.setText(item);
		// The selected row takes the plain orange color; the other rows use the state-list colors.
		if (selectedPosition == position) {
			title.setTextColor(selectedColor);
		} else {
			title.setTextColor(textColors);
		}
		
		convertView.setTag(title);
		return convertView;
	}

	/**
	 * Only stores the index; a row's color changes the next time getView runs for it.
	 */
	public final void setSelectedIndex(int position) {
		selectedPosition = position;
	}
}
