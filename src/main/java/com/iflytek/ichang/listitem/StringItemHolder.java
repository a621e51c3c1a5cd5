/*
 * Binds a StringItem's text into the title view of the string_item layout. initObj does nothing,
 * so only inflateUI has to precede refreshItem, and the item must be a StringItem or the cast
 * fails.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ttk.chang.R;

public class StringItemHolder implements ItemDelegate{
	
	private View view;
	
	private TextView titleView;
	
	private StringItem item;

	@Override
	public void initObj(Object... params) {
	}

	@Override
	public int layoutId() {
		return R.layout.string_item;
	}

	@Override
	public void inflateUI(View view) {
		this.view = view.findViewById(R.id.string_item);
		titleView = (TextView) view.findViewById(R.id.string_title);
	}

	@Override
	public void refreshItem(Object item, int position, int padding) {
		this.item = (StringItem) item;
		titleView.setText(this.item.text);
	}

}
