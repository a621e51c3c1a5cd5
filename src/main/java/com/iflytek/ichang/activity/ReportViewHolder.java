/*
 * Caches the views of one report row so ReportListAdapter.getView looks them up only when a row is
 * inflated; the byte argument is ignored.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class ReportViewHolder
{
	private ReportViewHolder(ReportListAdapter owner)
	{
		this.owner = owner;
	}

	ReportViewHolder(ReportListAdapter owner, byte unused)
	{
		this(owner);
	}

	final ReportListAdapter owner;
	
	View row;
	TextView label;
	CheckBox checkBox;
	View divider;
}
