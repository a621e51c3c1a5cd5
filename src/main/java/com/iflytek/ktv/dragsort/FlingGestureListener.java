/*
 * Turns a horizontal fling on a DragSortController's list into an item fling when flinging is
 * enabled and armed, then ends the fling state.
 */
package com.iflytek.ktv.dragsort;

import com.iflytek.ktv.dslv.DragSortController;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		if (controller.flingEnabled && controller.flingArmed) {
			int w = controller.listView.getWidth();
			// minPos is a fifth of the list width, for example 100 for a 500-pixel list. A fast
			// rightward fling acts only while positionX is above -100, and a fast leftward one
			// only while it is below 100.
			int minPos = w / 5;
			if (velocityX > controller.flingSpeed) {
				if (controller.positionX > -minPos) {
					controller.listView.flingItem(velocityX);
				}
			} else if (velocityX < -controller.flingSpeed) {
				if (controller.positionX < minPos) {
					controller.listView.flingItem(velocityX);
				}
			}

			// endFling runs whenever the enabled-and-armed check passed, whether or not an item
			// was flung; the method always returns false.
			controller.endFling();
		}

		return false;
	}

	private final DragSortController controller;

	public FlingGestureListener(DragSortController cont) {
		controller = cont;
	}
}
