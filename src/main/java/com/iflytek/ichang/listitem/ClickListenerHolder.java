/*
 * A list row that forwards clicks to one listener passed in at setup; the same listener is set on
 * the whole row and on its arrow child, so tapping either runs identical handling.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

public class ClickListenerHolder implements ItemDelegate {

	private View.OnClickListener listener;

	@Override
	public void initObj(Object... params) {
		// With no params the listener stays null, and inflateUI then sets null on both views.
		if (EmptyUtils.length(params) > 0) {
			listener = (View.OnClickListener) params[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_click_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		convertView.findViewById(R.id.arrow).setOnClickListener(listener);
		convertView.setOnClickListener(listener);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
	}
}
