/*
 * Handles a tap anywhere on a report-reason row. It clears every visible checkbox, then checks
 * this row's box and records its reason type. For the last entry in ReportListActivity.reasons it
 * instead sets reasonType to null and opens the submit page.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.iflytek.ttk.chang.R;

import java.util.Map;

final class ReportRowClickListener implements View.OnClickListener
{
	final ReportListAdapter adapter;
	final ViewGroup group;
	final Map item;
	final CheckBox checkBox;
	ReportRowClickListener(ReportListAdapter adapter,ViewGroup viewGroup,Map item, CheckBox checkBox)
	{
		this.adapter = adapter;
		this.group = viewGroup;
		this.item = item;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view)
	{
		for (int i = 0; i < this.group.getChildCount(); i++)
		{
			View child = this.group.getChildAt(i);
			if (child != null)
				((CheckBox)child.findViewById(R.id.checkbox_report)).setChecked(false);
		}
		String label = (String)this.item.get("label");
		if (item.get("label").equals(ReportListActivity.reasons[(ReportListActivity.reasons.length - 1)]))
		{
			checkBox.setChecked(false);
			item.put("isChecked", false);
			adapter.activity.reasonType = null;
			adapter.activity.openSubmitPage();
			return;
		}
		adapter.activity.reasonType = ReportType.fromLabel(label).getValue();
		// Checking the box also fires its ReportCheckChangeListener, which repeats the unchecking
		// and the reason lookup with the same result.
		checkBox.setChecked(true);
		item.put("isChecked", true);
	}
}
