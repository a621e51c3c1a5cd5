/*
 * Shows a section title string in a single TextView, with the size and weight chosen by the title
 * text itself.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ttk.chang.R;

public class TitleItem implements ItemDelegate {

	private TextView titleText;

	@Override
	public void initObj(Object... data) {

	}

	@Override
	public int layoutId() {
		return R.layout.item_title;
	}

	@Override
	public void inflateUI(View rootView) {
		titleText = (TextView)rootView.findViewById(R.id.tv_title);
	}

	@Override
	public void refreshItem(Object data, int position, int type) {
		String text = (String)data;
		// The two listed titles get 14dp bold; every other title gets 20dp regular. Both
		// properties are set on every bind, so a reused view never keeps the other style.
		if("热门".equals(text) || "其他".equals(text)){
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			titleText.setTypeface(Typeface.DEFAULT_BOLD);
		}
		else{
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			titleText.setTypeface(Typeface.DEFAULT);

		}
		titleText.setText((String)data);
	}

}
