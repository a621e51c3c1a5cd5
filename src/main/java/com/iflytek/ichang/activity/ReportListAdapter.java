/*
 * Binds the report reasons, a list of maps holding a "label" string and an "isChecked" flag, to
 * recycled list rows. Each row shows its label and has a checkbox wired to
 * ReportCheckChangeListener. A click on the row goes to ReportRowClickListener, and both listeners
 * share the item map and the parent group. The divider is hidden under the last row.
 */
package com.iflytek.ichang.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import java.util.List;
import java.util.Map;

final class ReportListAdapter extends BaseAdapter
{
	final ReportListActivity activity;

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public ReportListAdapter(ReportListActivity activity, List items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	private List<Map<String, Object>> items;
	@Override
	public final View getView(int position, View view, ViewGroup group)
	{
		ReportViewHolder holderTag = null;
		// A row is inflated only when no recycled view is offered; its child lookups are cached in
		// a ReportViewHolder stored as the view's tag.
		if (view == null)
		{
			holderTag = new ReportViewHolder(this,(byte)0);
			view = LayoutInflater.from(this.activity.context).inflate(R.layout.listitem_report_list, null);
			holderTag.row = view.findViewById(R.id.row_report);
			holderTag.label = ((TextView)view.findViewById(R.id.label_report));
			holderTag.checkBox = ((CheckBox)view.findViewById(R.id.checkbox_report));
			holderTag.divider = view.findViewById(R.id.divider);
			view.setTag(holderTag);
		}
		else
		{
			holderTag = (ReportViewHolder)view.getTag();
		}
			// Listeners are rebuilt on every bind because a recycled row may have shown a
			// different item before.
			holderTag.checkBox.setOnCheckedChangeListener(new ReportCheckChangeListener(this,items.get(position),group));
			holderTag.label.setText((String)this.items.get(position).get("label"));
			holderTag.row.setOnClickListener(new ReportRowClickListener(this,group,items.get(position),holderTag.checkBox));
			// With 5 items, only position 4 hides its divider.
			if (position == getCount() - 1)
				holderTag.divider.setVisibility(View.GONE);
			else
				holderTag.divider.setVisibility(View.VISIBLE);
		return view;
	}
}
