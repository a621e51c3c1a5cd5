/*
 * Lays out a row of equal-width title TextViews with a colored line under them. setTitles builds
 * the tabs, highlightItem recolors the selected one, and moveIndicator positions the line from a
 * page index and fraction. dispatchDraw then paints the line after the children. onSizeChanged and
 * moveIndicator divide by the title count, so setTitles must run with at least one title before
 * the view is sized or the line is moved.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.CommonUtils;

public class SimpleViewPagerIndicator extends LinearLayout {
	private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#F50087");
	private Paint mPaint;
	private String[] mTitles;
	private float mIndicatorOffset;
	private int mItemCount;
	private int mItemWidth;
	private int mIndicatorColor = DEFAULT_INDICATOR_COLOR;
	private int mIndicatorMargin = CommonUtils.dpToPxApp(10);
	OnPageSelectListener mListener;

	private int mTextSize = 18;
	private int mNormalTextColor = Color.GRAY;
	private int mSelectedTextColor = Color.BLACK;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(mIndicatorColor);
		mPaint.setStrokeWidth(CommonUtils.dpToPxApp(2));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each tab's width; the line is drawn this long, minus the margin at each end.
		mItemWidth = w / mItemCount;
	}

	public final void setTitles(String[] titles) {
		this.mTitles = titles;
		mItemCount = mTitles.length;
		if (getChildCount() > 0) {
			removeAllViews();
		}
		final int childCount = mTitles.length;
		// The weight sum equals the title count and each tab has weight 1, so all tabs share the
		// width equally.
		setWeightSum(childCount);
		for (int i = 0; i < childCount; i++) {
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(mNormalTextColor);
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
			tv.setLayoutParams(layoutParams);
			// The tag holds the tab's index.
			tv.setTag(i);
			tv.setOnClickListener(new IndicatorClickListener(this));
			addView(tv);
		}
	}

	public final void highlightItem(int position) {
		// Valid positions run from 0 to the title count minus one; any other position throws.
		if (position < 0 || position >= mTitles.length) {
			throw new IllegalArgumentException("position out of range : " + position);
		}
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView tv = (TextView) getChildAt(i);
			if (position == i) {
				tv.setTextColor(mSelectedTextColor);
			} else {
				tv.setTextColor(mNormalTextColor);
			}
		}
	}

	public final void setOnTabClickListener(OnPageSelectListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.save();
		// The line sits 2 pixels above the bottom edge, shifted right by the last offset from
		// moveIndicator.
		canvas.translate(mIndicatorOffset, getHeight() - 2);
		canvas.drawLine(0, 0, mItemWidth - 2 * mIndicatorMargin, 0, mPaint);
		canvas.restore();
	}

	public final void moveIndicator(int position, float positionOffset) {
		// getWidth() / mItemCount is integer division. With a width of 300 and three titles,
		// position 1 and offset 0.5 give 100 * 1.5 = 150, plus the margin.
		mIndicatorOffset = getWidth() / mItemCount * (position + positionOffset) + mIndicatorMargin;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
