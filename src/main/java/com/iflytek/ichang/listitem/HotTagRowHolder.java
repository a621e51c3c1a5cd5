/*
 * Shows one hot-tag row: a title and a FixedGridView of topic cells backed by its own nested
 * MultiTypeAdapter. The grid adapter is rebuilt only when a different tag object is bound, so
 * repeated refreshes of the same item reuse it. One shared item-click listener reads tagData when
 * a cell is tapped.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.HotTagInfo;
import com.iflytek.ichang.domain.HotTagInfoTag;
import com.iflytek.ichang.views.FixedGridView;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;

public class HotTagRowHolder implements View.OnClickListener, ItemDelegate {

	private TextView titleView;
	private TextView moreView;
	private FixedGridView gridView;
	HotTagInfoTag tagData;
	private MultiTypeAdapter adapter;

	private AdapterView.OnItemClickListener itemListener = new HotTagItemClickListener(this);

	@Override
	public void initObj(Object... params) {
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_hot_tag_row_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.title_view);
		moreView = (TextView) convertView.findViewById(R.id.more_view);
		gridView = (FixedGridView) convertView.findViewById(R.id.grid_view);
		moreView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
		// This is an identity comparison: a new item object drops the adapter, which forces the
		// title and grid to be rebuilt below.
		if (tagData != itemData) {
			adapter = null;
		}
		tagData = (HotTagInfoTag) itemData;
		if (adapter == null) {
			titleView.setText(tagData.name);

			// With no data, the item is filled with four blank entries so the grid shows four
			// placeholder cells. This changes the item itself, so later binds of it see those four
			// entries.
			if (tagData.datas == null) {
				tagData.datas = new ArrayList<HotTagInfo>();
				for (int i = 0; i < 4; i++) {
					HotTagInfo work = new HotTagInfo();
					tagData.datas.add(work);
				}
			}

			adapter = new MultiTypeAdapter(titleView.getContext(), tagData.datas);
			adapter.registerType(HotTagItemHolder.class);
			gridView.setAdapter(adapter);
		}
		gridView.setOnItemClickListener(itemListener);
	}

	@Override
	public void onClick(View v) {
		if (v == moreView) {
		}
	}
}
