/*
 * A touch listener that turns gestures on a DragSortListView into drag calls. Depending on
 * dragInitMode, a drag starts on down, after more than 8 px of vertical movement, or on long
 * press. Each move drags the floating row, up drops it and cancel abandons it. While remove is
 * enabled, a second GestureDetector built with FlingGestureListener also sees every event and
 * shares the public fling fields and positionX.
 */
package com.iflytek.ktv.dslv;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ktv.dragsort.FlingGestureListener;

/**
 * 把列表的触摸换成拖动操作: 按 dragInitMode 在按下, 拖动或长按时开始拖动, 抬起时放下.
 */
public class DragSortController implements View.OnTouchListener {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	public final DragSortListView listView;
	/**
	 * Always set together with removeEnabled in setRemoveEnabled.
	 */
	public boolean flingEnabled = false;
	/**
	 * Armed on every down while remove is enabled and cleared by endFling.
	 */
	public boolean flingArmed = false;
	public float flingSpeed = 500f;
	/**
	 * Horizontal distance from the down point. It is reset to 0 on down and updated on every move.
	 */
	public int positionX;
	/**
	 * Package-private so DragSortListView can read it. 0 leaves the floating row's paint color
	 * unchanged.
	 */
	int backgroundColor = Color.TRANSPARENT;

	private final int dragInitMode;
	private boolean sortEnabled = true;
	private boolean removeEnabled = false;
	private int downX;
	private int downY;
	private final GestureDetector longPressDetector;
	private final GestureDetector flingDetector;

	/**
	 * @param dragHandleId   id of the handle view that starts a drag, 0 for the whole row
	 * @param dragInitMode   ON_DOWN, ON_DRAG or ON_LONG_PRESS
	 * @param removeMode     kept for the caller's layout of arguments; rows are never removed by dragging
	 * @param clickRemoveId  id of a remove button, 0 for none
	 * @param flingHandleId  id of the handle view for fling-remove, 0 for the whole row
	 */
	public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode,
			int clickRemoveId, int flingHandleId) {
		this.listView = listView;
		this.dragInitMode = dragInitMode;
		// This detector always receives events but only starts a drag in ON_LONG_PRESS mode.
		longPressDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (DragSortController.this.dragInitMode == ON_LONG_PRESS) {
					startDrag((int) e.getX(), (int) e.getY());
				}
			}
		});
		flingDetector = new GestureDetector(listView.getContext(), new FlingGestureListener(this));
	}

	public final void setSortEnabled(boolean enabled) {
		this.sortEnabled = enabled;
	}

	public final void setRemoveEnabled(boolean enabled) {
		this.removeEnabled = enabled;
		this.flingEnabled = enabled;
	}

	/**
	 * 拖动浮层的背景色
	 */
	public final void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public final void endFling() {
		flingArmed = false;
	}

	private boolean startDrag(int x, int y) {
		if (!sortEnabled) {
			return false;
		}
		// pointToPosition returns a list position that counts header views. listView.startDrag
		// rejects header and footer rows and rows off screen.
		int position = listView.pointToPosition(x, y);
		return position != DragSortListView.INVALID_POSITION && listView.startDrag(position, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detectors see each event before the switch, so the long-press timer starts on down
		// and is cancelled by movement or up.
		longPressDetector.onTouchEvent(event);
		if (removeEnabled) {
			flingDetector.onTouchEvent(event);
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				positionX = 0;
				flingArmed = removeEnabled;
				if (dragInitMode == ON_DOWN) {
					startDrag(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				positionX = x - downX;
				if (listView.dragState == DragSortListView.STATE_IDLE && dragInitMode == ON_DRAG
						&& Math.abs(y - downY) > 8) {
					startDrag(downX, downY);
				}
				// dragTo returns at once when no drag is active, so it is safe to call on every
				// move.
				listView.dragTo(y);
				break;
			case MotionEvent.ACTION_UP:
				// stopDrag works out the target row and informs the DropListener. It does nothing
				// when no drag is active.
				listView.stopDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				listView.cancelDrag();
				break;
		}
		// While dragging the list must not scroll or click.
		return listView.dragState == DragSortListView.STATE_DRAGGING;
	}
}
