/*
 * Forces the ratio inherited from RoundImageView to 1.0 after construction.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImageView extends RoundImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ratio = 1.0f;
	}
}
