/*
 * Draws a vertical strip of section labels spread evenly over the view's height. On touch down or
 * move, it maps the finger's y to a section index into SECTIONS and asks the attached
 * StickyListHeadersListView to select that section's first row. setListView must be called, and
 * the list's adapter must implement SectionIndexer. Otherwise touches are still consumed but
 * nothing scrolls.
 */
package com.iflytek.ichang.views.stickylistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * 竖排的分组索引条: 按下或滑过某个分组字母时, 列表跳到该分组的第一行.
 */
public class IndexView extends View {

	/** 分组顺序: 热门, A-Z, 其他. */
	public static final String[] LETTERS = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他"};

	/** 索引条上显示的分组, 与 LETTERS 一一对应. */
	public static final String[] SECTIONS = LETTERS;

	private StickyListHeadersListView listView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public final void setListView(StickyListHeadersListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight() / (float) SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			// Labels longer than one character are cut to their first character, so every cell
			// shows a single glyph.
			String label = SECTIONS[i].length() > 1 ? SECTIONS[i].substring(0, 1) : SECTIONS[i];
			// Each cell is height tall and ascent is negative. Adding (height - ascent - descent)
			// / 2 to the cell top places the baseline so the text's middle sits at the cell's
			// middle.
			canvas.drawText(label, getWidth() / 2f, height * i + (height - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Example: with 28 sections and a 560 px tall view, a touch at y = 100 gives 100 / 560
			// * 28 = 5, the sixth label.
			int section = (int) (event.getY() / getHeight() * SECTIONS.length);
			// Move events keep arriving after the finger leaves the view, so y can be negative or
			// past the height. The index is clamped to 0..length-1.
			section = Math.max(0, Math.min(SECTIONS.length - 1, section));
			ListAdapter adapter = listView != null ? listView.getAdapter() : null;
			if (adapter instanceof SectionIndexer) {
				int position = ((SectionIndexer) adapter).getPositionForSection(section);
				// A negative position from the indexer is ignored and the list stays where it is.
				if (position >= 0) {
					listView.setSelection(position);
				}
			}
			// Returning true for ACTION_DOWN is what keeps the following ACTION_MOVE events coming
			// to this view.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
