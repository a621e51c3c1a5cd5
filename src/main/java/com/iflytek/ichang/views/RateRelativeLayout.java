/*
 * RelativeLayout that can force its height from its width using a float ratio read from the
 * RoundImageView styleable. At measure time, a ratio of 1 reuses the width spec for the height.
 * Any other positive ratio sets height = width / ratio with the width's mode. Zero or negative
 * ratios leave measuring unchanged.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.ttk.chang.R;

/**
 * custom RateRelativeLayout
 */
public class RateRelativeLayout extends RelativeLayout {

	/**
	 * Width divided by height; 0 means the view measures normally.
	 */
	private float aspectRatio = 0.0f;

	public RateRelativeLayout(Context context) {
		super(context);
	}

	public RateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			// 获得控件的宽高比(宽/高)
			TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
			// Index 0 of the styleable is the ratio; -1 marks a missing attribute and keeps the 0
			// default.
			float customRatio = attrArray.getFloat(0, -1);
			if (customRatio != -1) {
				this.aspectRatio = customRatio;
			}
			attrArray.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reusing the width spec gives a square with exactly the width's size and mode.
		if (aspectRatio == 1.0f) {
			heightMeasureSpec = widthMeasureSpec;
		} else if (aspectRatio > 0) {
			// 针对控件重新设定宽高比
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			// Example: width 300 and ratio 1.5 give a height of (int) 200. The cast truncates, so
			// 1.6 gives 187.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), widthMode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
