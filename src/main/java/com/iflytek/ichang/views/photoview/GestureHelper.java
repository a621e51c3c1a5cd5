/*
 * Turns raw touches into drag, fling and pinch callbacks on an ImageGestureListener. Every event
 * goes to a ScaleGestureDetector first. Then the last point, the dragging flag and a
 * VelocityTracker decide whether a drag or a fling is reported. The tracker lives from ACTION_DOWN
 * until ACTION_UP or ACTION_CANCEL, and isScaling tells whether a pinch is in progress.
 */
package com.iflytek.ichang.views.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 把触摸事件换算成拖动, 抛掷和双指缩放, 交给 ImageGestureListener.
 */
public class GestureHelper implements ScaleGestureDetector.OnScaleGestureListener {

	private final ImageGestureListener listener;
	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float lastX;
	private float lastY;
	private boolean dragging;

	GestureHelper(Context context, ImageGestureListener listener) {
		this.listener = listener;
		this.scaleDetector = new ScaleGestureDetector(context, this);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		this.touchSlop = configuration.getScaledTouchSlop();
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public final boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				lastX = event.getX();
				lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				float dx = x - lastX;
				float dy = y - lastY;
				if (!dragging) {
					// Until dragging starts, lastX stays at the down point, so the slop is
					// measured from there; with slop 8, a move of (5, 6) is 7.8 and does not start
					// a drag.
					dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
				}
				if (dragging && !isScaling()) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;
				} else if (isScaling()) {
					// During a pinch the last point still follows the finger, so the first drag
					// afterwards does not jump.
					lastX = x;
					lastY = y;
				}
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Moves the last point to a finger that stays down: if pointer 0 lifts, index 1 is
				// used, otherwise index 0.
				int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remainingIndex);
				lastY = event.getY(remainingIndex);
				break;
			case MotionEvent.ACTION_UP:
				if (dragging && velocityTracker != null) {
					velocityTracker.addMovement(event);
					// The velocity is in pixels per second, and onFling receives it negated.
					velocityTracker.computeCurrentVelocity(1000);
					float vx = velocityTracker.getXVelocity();
					float vy = velocityTracker.getYVelocity();
					if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
						listener.onFling(lastX, lastY, -vx, -vy);
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// ACTION_UP falls through to here too, so the tracker is recycled at either end of
				// a gesture.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				dragging = false;
				break;
		}
		// Returning true claims the whole gesture, so later MOVE and UP events keep arriving.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		if (Float.isNaN(factor) || Float.isInfinite(factor)) {
			// On false the detector keeps accumulating instead of resetting its baseline, so a bad
			// factor is skipped rather than applied.
			return false;
		}
		listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
