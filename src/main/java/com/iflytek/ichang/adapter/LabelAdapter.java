/*
 * Lists Label objects in a single-text-row layout, showing each label's tag string; setLabels
 * swaps the backing list and refreshes.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ichang.domain.mv.Label;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;

public final class LabelAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private ArrayList<Label> labels;

	public LabelAdapter(Context aContext) {
		context = aContext;
		labels = new ArrayList<Label>();
		inflater = LayoutInflater.from(context);
	}

	public final void setLabels(ArrayList<Label> labels) {
		// The list is kept by reference, not copied. Passing null empties the view, since getCount
		// then reports 0.
		this.labels = labels;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return labels == null ? 0 : labels.size();
	}

	@Override
	public final Object getItem(int position) {
		return labels == null ? null : labels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_ballard_label_item, null);
			holder = new LabelViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.ballard_label);
		} else {
			// A recycled row carries the holder stored in its tag, so findViewById runs only when
			// a row is first inflated.
			holder = (LabelViewHolder) convertView.getTag();
		}
		holder.textView.setText(labels.get(position).getTag());
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		// Android's observable throws an exception for a null observer, so null is ignored here
		// instead.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
