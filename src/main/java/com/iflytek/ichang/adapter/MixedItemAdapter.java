/*
 * Lists a mix of text entries and on/off toggles from one list of Objects. String items get a text
 * row with a delete button, and Boolean items get a toggle row. Each bind creates fresh click
 * listeners that forward the row's value to the MixedItemListener. Deleting also drops the entry
 * here through removeItem.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import java.util.Iterator;
import java.util.List;

public final class MixedItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<Object> items;

	MixedItemListener listener;

	public MixedItemAdapter(Context context, List<Object> list, MixedItemListener listener) {
		inflater = LayoutInflater.from(context);
		items = list;
		this.listener = listener;
	}

	public final void removeItem(Object obj) {
		if (items == null || items.isEmpty()) {
			return;
		}
		// The iterator removes every entry equal to obj, so duplicates all go. Removing through
		// the iterator during the walk avoids a ConcurrentModificationException.
		Iterator<Object> itor = items.iterator();
		while (itor.hasNext()) {
			if (itor.next().equals(obj)) {
				itor.remove();
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof String) {
			String date = (String) item;
			TextItemViewHolder viewHolder;
			// Only one view type is reported, so a recycled row may be a toggle row. Its holder
			// type is checked, and the text layout is re-inflated on a mismatch.
			if (convertView == null || !(convertView.getTag() instanceof TextItemViewHolder)) {
				viewHolder = new TextItemViewHolder();
				convertView = inflater.inflate(R.layout.list_item_mixed_text, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.item_message);
				viewHolder.deleteView = convertView.findViewById(R.id.item_delete_button);
			} else {
				viewHolder = (TextItemViewHolder) convertView.getTag();
			}
			convertView.setTag(viewHolder);
			viewHolder.textView.setText(date);
			viewHolder.deleteView.setOnClickListener(new RemoveItemClickListener(this, date));
			convertView.setOnClickListener(new StringItemClickListener(this, date));
		} else if (item instanceof Boolean) {
			boolean onOrOff = (Boolean) item;
			ToggleItemViewHolder viewHolder;
			if (convertView == null || !(convertView.getTag() instanceof ToggleItemViewHolder)) {
				viewHolder = new ToggleItemViewHolder();
				convertView = inflater.inflate(R.layout.list_item_mixed_toggle, null);
				viewHolder.toggleView = (TextView) convertView.findViewById(R.id.item_button);
			} else {
				viewHolder = (ToggleItemViewHolder) convertView.getTag();
			}
			convertView.setTag(viewHolder);
			// The label is the opposite of the value: true shows mixed_item_off and false shows
			// mixed_item_on. The listener still receives the current value.
			viewHolder.toggleView.setText(onOrOff ? R.string.mixed_item_off : R.string.mixed_item_on);
			viewHolder.toggleView.setOnClickListener(new ToggleItemClickListener(this, onOrOff));
		}
		return convertView;
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored rather than passed on, where Android's observable would
		// throw.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
