/*
 * Hosts an inflated lyrics layout whose ListView is backed by a MultiTypeAdapter over a sentence
 * list that starts empty, with rows of the TabItemHolder type. The view's height is forced to nine
 * line heights plus ten pixels, whatever the parent asks for. Touches that reach this view itself
 * are consumed.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class ShowClipViewLyrics extends FrameLayout {
	private List<Sentence> lyricList = null;
	private List<Sentence> lyrics = null;
	private int currentLine = 0;
	private final int visibleLineCount = 9;

	private ListView listView;
	private int lineHeight = 35;
	private Handler handler;
	MultiTypeAdapter adapter;

	public ShowClipViewLyrics(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new LyricsHandler(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.lyrics_display_layout, null);
		listView = (ListView) v.findViewById(R.id.lyrics_container);
		addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// lineHeight starts as 35 and is replaced here by CommonUtils.dpToPx of that value, so
		// onMeasure works from the converted number.
		lineHeight = CommonUtils.dpToPx(context, lineHeight);
		lyrics = new ArrayList<Sentence>();
		adapter = new MultiTypeAdapter(context, lyrics);
		adapter.registerType(TabItemHolder.class);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		// The height spec reuses the width's mode; with a converted lineHeight of 70, the height
		// becomes 9 * 70 + 10 = 640.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(visibleLineCount * lineHeight + 10, mode));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true keeps touches that reach this view from going back up to its parent.
		return true;
	}
}
