/*
 * Lets the user pick a run of list rows by dragging two handles drawn over a ListView. Every row
 * is assumed to be as tall as the first child. A row maps to a pixel as position times row height
 * minus the scroll offset, and the drawing, hit tests and drag math all use that mapping. A down
 * event on a handle in onInterceptTouchEvent arms a drag and snapshots the range. Moves in
 * onTouchEvent turn the finger's pixel offset into whole-row steps checked by RangeValidator, and
 * up or cancel commits the result through setRange.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.iflytek.ttk.chang.R;

/**
 * 设置和编辑截取段的ListView，高亮显示list的某段可设置范围
 */
public class TouchMoveListView extends ListView {

	/**
	 * Pixel offsets that let a handle follow the finger between row boundaries; setRange zeroes
	 * both, so the handles snap back onto rows.
	 */
	private int topOffset = 0;
	private int bottomOffset = 0;

	private int startPosition;
	private int endPosition;

	/**
	 * Candidate range built while dragging; it replaces startPosition and endPosition only when
	 * the gesture ends.
	 */
	private int savedStart;
	private int savedEnd;

	private boolean touchingRange = false;
	private boolean draggingTop = false;

	private Drawable topHandle;
	private Drawable bottomHandle;
	private RectF bounds = null;
	private Paint paint = new Paint();
	
	private RangeValidator rangeListener;

	public TouchMoveListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setColor(Color.RED);
		paint.setTextSize(18);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);

		topHandle = context.getResources().getDrawable(R.drawable.crop_left_icon);
		bottomHandle = context.getResources().getDrawable(R.drawable.crop_right_icon);
		setDividerHeight(0);
	}

	/**
	 * Absolute scroll distance from the top of row 0. For example, rows 60 tall, first visible
	 * position 3 and first child top at -20 give 20 + 3 * 60 = 200. Returns 0 when the list has no
	 * rows or no children.
	 */
	private int getScrollOffset() {
		int offset = 0;

		if (getCount() == 0)
			return 0;

		View view = getChildAt(0);
		if (view == null) {
			return 0;
		}
		int top = -view.getTop();

		int index = getFirstVisiblePosition();

		offset = top + index * view.getHeight();

		return offset;
	}

	/**
	 * Top of the last visible row measured from the top of row 0; onTouchEvent uses it to cap a
	 * handle's offset.
	 */
	private int getLastItemOffset() {
		if (getCount() == 0)
			return 0;
		View view = getChildAt(0);
		if (view == null) {
			return 0;
		}
		return getLastVisiblePosition() * view.getHeight();
	}

	public final void setRangeListener(RangeValidator listener) {
		this.rangeListener = listener;
	}
	
	private int getChildHeight() {
		if (getCount() == 0)
			return 0;
		View view = getChildAt(0);

		if (view == null)
			return 0;

		return view.getHeight();
	}
	
	/**
	 * Commits a range and drops any drag offsets; onTouchEvent calls this when a drag ends.
	 */
	public final void setRange(int start, int end) {
		startPosition = start;
		endPosition = end;
		topOffset = 0;
		bottomOffset = 0;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchingRange = false;
			break;
		case MotionEvent.ACTION_DOWN:
			boolean tmp = false;
			// A handle can be grabbed only when the range overlaps the visible positions.
			if (getFirstVisiblePosition() > endPosition || startPosition > getLastVisiblePosition()) {
				// NOP
			} else {
				int x = (int) event.getX();
				int y = (int) event.getY();

				int topHandleY = getTopHandleY();

				// The top handle's hit box is at the left edge, from the start row's top down one
				// handle height; topOffset records how far into the handle the finger landed.
				if (y < topHandleY + topHandle.getMinimumHeight() && y >= topHandleY && x > 0 && x <= topHandle.getMinimumWidth()) {
					topOffset += y - topHandleY;
					draggingTop = true;
					tmp = true;
					invalidate();
				} else {
					int bottomHandleY = getBottomHandleY();
					// The bottom handle's hit box is at the right edge, one handle height below
					// the end row's top.
					if (y > bottomHandleY && y < bottomHandleY + bottomHandle.getMinimumHeight()
							&& x > getWidth() - bottomHandle.getMinimumWidth() && x < getWidth()) {
						draggingTop = false;
						bottomOffset += y - bottomHandleY;
						tmp = true;
					}
				}
			}

			// The snapshot is taken only on a hit; otherwise touchingRange stays false and the
			// list scrolls normally.
			touchingRange = tmp;
			if (touchingRange) {
				savedStart = startPosition;
				savedEnd = endPosition;
			}
			break;
		}
		// Never intercepts by itself, so ListView keeps scrolling; the drag runs in onTouchEvent.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tmp;
		int item;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchingRange) {
				// Ending the gesture commits the candidate range and consumes the event.
				setRange(savedStart, savedEnd);
				touchingRange = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchingRange) {
				if (draggingTop) {
					// The offset is the finger's distance from the start row's top; it is positive
					// when dragging down.
					topOffset = (int) (event.getY() - getTopHandleY());

					// Once the finger's Y reaches getLastItemOffset(), the offset is pinned to
					// that position.
					if (event.getY() - getLastItemOffset() >= 0) {
						topOffset = getLastItemOffset() - getTopHandleY();
					}

					// Rows moved equals the offset divided by the handle height, rounded up. For
					// example, a 40 px handle and a 90 px offset give ceil(2.25) = 3. Nothing
					// changes at offset 0 or when no validator is set.
					tmp = (int) Math.ceil(Math.abs(topOffset) * 1.0F / topHandle.getMinimumHeight());
					if (tmp > 0 && rangeListener != null) {
						if (topOffset > 0) {
							if (rangeListener.isValid(startPosition + tmp, endPosition)) {
								item = startPosition + tmp;
								savedStart = item;
								// Pushing the start onto or past the end carries the end along, so
								// start never passes end.
								if (savedStart >= endPosition) {
									endPosition = item;
									savedEnd = endPosition;
								}
							}
						} else {
							// Moving up stops at row 0; savedStart takes this index whatever
							// isValid returns.
							item = startPosition - tmp;
							item = item < 0 ? 0 : item;
							rangeListener.isValid(item, endPosition);
							savedStart = item;
						}
					}
				} else {
					bottomOffset = (int) (event.getY() - getBottomHandleY());
					if (event.getY() - getLastItemOffset() >= 0) {
						bottomOffset = getLastItemOffset() - getBottomHandleY();
					}
					tmp = (int) Math.ceil(Math.abs(bottomOffset) * 1.0F / bottomHandle.getMinimumHeight());
					if (tmp > 0 && rangeListener != null) {
						if (bottomOffset > 0) {
							if (rangeListener.isValid(startPosition, endPosition + tmp)) {
								savedEnd = tmp + endPosition;
							}
						} else {
							item = endPosition - tmp;
							item = item < 0 ? 0 : item;
							savedEnd = item;
							// Pulling the end to or above the start carries the start along.
							if (item <= startPosition) {
								startPosition = item;
								savedStart = startPosition;
							}
							rangeListener.isValid(startPosition, item);
						}
					}
				}
				invalidate();
			}
			break;
		}
		// While a drag is armed, every event is consumed so the list does not scroll under the
		// finger.
		return touchingRange || super.onTouchEvent(event);
	}

	/**
	 * Y of the start row's top inside the view. For example, start 5, rows 60 tall and scroll 200
	 * give 300 - 200 = 100.
	 */
	private int getTopHandleY() {
		return startPosition * getChildHeight() - getScrollOffset();
	}

	private int getBottomHandleY() {
		return endPosition * getChildHeight() - getScrollOffset();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (bounds == null) {
			bounds = new RectF(0, 0, topHandle.getMinimumWidth(), topHandle.getMinimumHeight());
		}

		// The row position plus the drag offset makes the handle track the finger until setRange
		// snaps it back.
		int top = -getScrollOffset() + startPosition * getChildHeight() + topOffset;

		topHandle.setBounds(0, top, topHandle.getMinimumWidth(), top + topHandle.getIntrinsicHeight());

		topHandle.draw(canvas);

		// The bottom handle is right-aligned and drawn at the top of the end row plus its drag
		// offset.
		int left = getWidth() - bottomHandle.getMinimumWidth();

		top = -getScrollOffset() + endPosition * getChildHeight() + bottomOffset;

		bottomHandle.setBounds(left, top, left + topHandle.getMinimumWidth(), top + topHandle.getIntrinsicHeight());

		bottomHandle.draw(canvas);
	}
}
