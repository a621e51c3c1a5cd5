/*
 * Row delegate that shows a HintItemInfo's icon and message in a BaseHintView, and replaces the
 * background only when a resource id is given.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ttk.chang.R;

public class HintItemHolder implements ItemDelegate {

	private BaseHintView hintView;

	@Override
	public void initObj(Object... args) {

	}

	@Override
	public int layoutId() {
		return R.layout.hint_view_item;
	}

	@Override
	public void inflateUI(View convertView) {
		hintView = (BaseHintView) convertView.findViewById(R.id.hint_view);
	}

	@Override
	public void refreshItem(Object object, int position, int itemType) {
		HintItemInfo info = (HintItemInfo) object;
		hintView.setVisibility(View.VISIBLE);
		hintView.showIconMessage(info.icon, info.hintMsg);
		// Zero means no background is set, so a recycled row keeps whatever background the view
		// already had.
		if (info.backgroundColorId != 0) {
			hintView.setBackgroundResource(info.backgroundColorId);
		}
	}

}
