/*
 * Binds lyric sentences into tab rows. inflateUI caches the views and computes two text sizes.
 * refreshItem then styles position 0 as the highlighted row, with a translucent dark background,
 * white larger text and a visible button. Other rows get smaller text, a transparent background
 * and a hidden button.
 */
package com.iflytek.ichang.views;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

public class TabItemHolder implements ItemDelegate {

	private View rootView;
	private Button button;
	private TextView titleView;
	private Sentence itemData;
	/**
	 * Both 16 values are only placeholders until inflateUI replaces them.
	 */
	private int largeTextSize = 16;
	private int smallTextSize = 16;

	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.fragment_video_detail_lyrics_tab;
	}

	@Override
	public void inflateUI(View rootView) {
		this.rootView = rootView;
		// Example: if 20 dp converts to 60 px and scaledDensity is 3.0, the small size is 48 px,
		// then 16 and 20 after the division below.
		largeTextSize = CommonUtils.dpToPxApp(20.0F);
		smallTextSize = (int) (largeTextSize * 0.8);
		float scale = rootView.getResources().getDisplayMetrics().scaledDensity;
		// setTextSize(float) takes sp, so pixel sizes are divided by scaledDensity; a zero scale
		// leaves them as pixels instead of dividing by zero.
		if (scale != 0) {
			smallTextSize = (int) (smallTextSize / scale);
			largeTextSize = (int) (largeTextSize / scale);
		}
		button = (Button) rootView.findViewById(R.id.search_lyrics_btn);
		titleView = (TextView) rootView.findViewById(R.id.lyrics_title);
	}

	@Override
	public void refreshItem(Object item, int position, int state) {
		// The item must be a Sentence, or the cast fails.
		this.itemData = (Sentence) item;

		if (position == 0) {
			rootView.setBackgroundColor(Color.parseColor("#43000000"));
			button.setVisibility(View.VISIBLE);
			titleView.setTextColor(Color.WHITE);
			titleView.setTextSize(largeTextSize);
		} else {
			titleView.setTextSize(smallTextSize);
			rootView.setBackgroundColor(Color.TRANSPARENT);
			button.setVisibility(View.GONE);
		}
		titleView.setText(itemData.getName());

	}
}
