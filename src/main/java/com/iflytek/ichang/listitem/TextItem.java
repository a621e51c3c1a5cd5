/*
 * Shows the name of a lyric Sentence in a single text line. The bound data must be a Sentence, or
 * the cast in refreshItem throws ClassCastException.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ttk.chang.R;

public class TextItem implements ItemDelegate {

	private TextView textView;

	@Override
	public void initObj(Object... data) {

	}

	@Override
	public int layoutId() {
		return R.layout.item_textline;
	}

	@Override
	public void inflateUI(View rootView) {
		textView = (TextView)rootView.findViewById(R.id.tv_textline);
	}

	@Override
	public void refreshItem(Object data, int position, int type) {
		Sentence text = (Sentence)data;
		textView.setText(text.getName());
	}

}
