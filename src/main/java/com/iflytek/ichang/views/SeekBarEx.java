/*
 * SeekBar whose touch input can be switched off for good. After disableTouch, every touch event is
 * refused and the bar only changes when code sets it.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义进度条
 */
public class SeekBarEx extends SeekBar {

    public SeekBarEx(Context context) {
        super(context);
    }

    public SeekBarEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Switches one way only: nothing in this class sets it back to true.
     */
    private boolean touchEnabled = true;

    public final void disableTouch() {
        this.touchEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Returning false on the first touch of a gesture means the view receives no further
        // events of that gesture.
        return !this.touchEnabled ? false : super.onTouchEvent(evt);
    }
}
