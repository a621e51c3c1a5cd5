/*
 * Hint view that takes touches only inside its action button's on-screen bounds. Every other touch
 * is left unconsumed, so views behind it can receive it.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ichang.utils.LogUtils;

/**
 * 不可以触摸的空提示
 * 
 */
public class UnTouchableEmptyHintView extends BaseHintView {

	public UnTouchableEmptyHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = actionButton;
		float x = event.getRawX();
		float y = event.getRawY();

		boolean isOnView = false;
		// The do/while(false) lets each check break out early. Raw coordinates are compared with
		// getLocationOnScreen, so both sides are in screen space, and the edges count as inside.
		do {
			if (v == null) {
				break;
			}

			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int vx = location[0];
			int vy = location[1];
			int w = v.getWidth();
			int h = v.getHeight();
			if (x < vx || x > vx + w || y < vy || y > vy + h) {
				break;
			}
			isOnView = true;
		} while (false);
		if (isOnView) {
			return super.dispatchTouchEvent(event);
		} else {// Keep same with actual position of action button.
			// A finger that slides off a pressed button would leave it drawn pressed, so a copy of
			// the event set to ACTION_CANCEL is fed to the button to clear that state.
			if (actionButton != null && actionButton.isPressed()) {
				LogUtils.logInfo("unPress", "unPress reload button");
				// Release inside but drawn outside: cancel the pressed state.
				MotionEvent newEvent = MotionEvent.obtain(event);
				newEvent.setAction(MotionEvent.ACTION_CANCEL);
				actionButton.onTouchEvent(newEvent);
			}
		}

		return false;
	}
}
