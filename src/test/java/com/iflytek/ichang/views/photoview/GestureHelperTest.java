/*
 * Feeds a GestureHelper built by GestureHelperFactory a synthetic touch sequence and sums the dx
 * values its listener gets in onDrag. One finger goes down, a second joins, both move, the first
 * lifts, and the remaining finger moves 30 px. The sum must be exactly 30, so neither the pinch
 * nor the change of active pointer may add any drag.
 */
package com.iflytek.ichang.views.photoview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A photo being cropped follows the finger: after a pinch, the finger left on it drags by its own move only. */
@RunWith(RobolectricTestRunner.class)
public class GestureHelperTest {
	private float draggedX;

	@Test
	public void fingerLeftAfterAPinchDragsByItsOwnMove() {
		GestureHelper helper = GestureHelperFactory.newInstance(RuntimeEnvironment.getApplication(), new ImageGestureListener() {
			public void onDrag(float dx, float dy) {
				draggedX += dx;
			}

			public void onFling(float startX, float startY, float velocityX, float velocityY) {
			}

			public void onScale(float scaleFactor, float focusX, float focusY) {
			}
		});
		helper.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 50));
		// The second finger goes down at index 1, which is packed into the action through the
		// pointer-index shift, at x 450.
		helper.onTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 450));
		helper.onTouchEvent(event(20, MotionEvent.ACTION_MOVE, 0, 500));
		// The pointer-index bits are zero, so it is pointer 0 that lifts while pointer 1 stays at
		// 500.
		helper.onTouchEvent(event(30, MotionEvent.ACTION_POINTER_UP, 0, 500));
		// The remaining finger moves from 500 to 530, the only 30 px the drag may report.
		helper.onTouchEvent(event(40, MotionEvent.ACTION_MOVE, 530));
		assertEquals(30f, draggedX, 0.01f);
	}

	/** Pointers 0.. at the given x, in order, all at y 100; with pointer 0 gone, the one left is pointer 1. */
	private static MotionEvent event(long time, int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Single-pointer events after time 30 carry id 1, so the finger left after the pinch
			// keeps the id it had during it.
			properties[i].id = xs.length == 1 && time > 30 ? 1 : i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// Down time 0, meta state 0, x and y precision 1, and device, edge flags, source and flags
		// all 0.
		return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
