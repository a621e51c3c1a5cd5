/*
 * Makes the report-reason checkboxes act as a single choice. Checking one box unchecks every other
 * visible row and records the chosen reason type on the list activity. For the last entry in
 * ReportListActivity.reasons it instead clears the choice and opens the submit page. Unchecking a
 * box does nothing.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.ttk.chang.R;

import java.util.Map;

final class ReportCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	ReportCheckChangeListener(ReportListAdapter adapter, Map item, ViewGroup viewGroup)
	{
		this.adapter = adapter;
		this.item = item;
		this.group = viewGroup;
	}

	final ReportListAdapter adapter;
	final Map item;
	final ViewGroup group;

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if(isChecked)
		{
			String label = (String)this.item.get("label");
			// Only rows currently attached to the group are reached; unchecking them re-enters
			// this listener with isChecked false, which returns at once.
			for (int i = 0; i < this.group.getChildCount(); i++)
			{
				View child = this.group.getChildAt(i);
				if (child != null)
				{
					CheckBox childCheck = (CheckBox)child.findViewById(R.id.checkbox_report);
					if (childCheck != buttonView)
					{
						childCheck.setChecked(false);
					}
				}
			}
			// The last reason has no type, so its box is cleared and reasonType is set to null
			// before openSubmitPage runs.
			if (item.get("label").equals(ReportListActivity.reasons[(ReportListActivity.reasons.length - 1)]))
			{
				buttonView.setChecked(false);
				item.put("isChecked", false);
				adapter.activity.reasonType = null;
				adapter.activity.openSubmitPage();
				return;
			}
			adapter.activity.reasonType = ReportType.fromLabel(label).getValue();
			item.put("isChecked", true);
		}
		return;
	}
}
