/*
 * Opens the hot-topic works screen for a tapped grid cell. It reads the owner's tagData at click
 * time, so it matches the row bound most recently, and it ignores cells whose tag is null.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.HotTopicWorksActivity;

final class HotTagItemClickListener implements AdapterView.OnItemClickListener {

	private final HotTagRowHolder owner;

	HotTagItemClickListener(HotTagRowHolder hotTagRowHolder) {
		owner = hotTagRowHolder;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.tagData.datas.get(position).tag != null) {
			HotTopicWorksActivity.startWithCountType(view.getContext(), owner.tagData.datas.get(position).tag,"listHotTagMV");
		}
	}
}
