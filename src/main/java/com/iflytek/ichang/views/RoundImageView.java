/*
 * Image view with a corner radius in pixels and an optional width/height ratio. Both are read from
 * the RoundImageView styleable by the attribute constructors. When selected, it paints a rounded
 * magenta fill behind the image and asks the MaskedImage superclass for a 5px border. Measuring
 * can force the height from the width, and resetRatio turns that off.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * 圆角图片ImageView
 * 
 */
public class RoundImageView extends MaskedImage {

	/**
	 * Stays 0 with the one-argument constructor; the attribute constructors default it to 3dp.
	 */
	protected int cornerRadius;

	/**
	 * Width divided by height; 0 leaves measuring to the superclass.
	 */
	protected float ratio = 0.0f;

	protected boolean selected = false;

	Paint overlayPaint = new Paint();

	RectF bounds = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
			// Index 1 is the corner radius in dp and index 0 the ratio; -1 marks an attribute that
			// is absent.
			float rs = attrArray.getFloat(1, -1);
			if (rs == -1) {
				this.cornerRadius = CommonUtils.dpToPx(context, 3);
			} else {
				this.cornerRadius = CommonUtils.dpToPx(context, rs);
			}
			float rl = attrArray.getFloat(0, -1);
			if (rl != -1) {
				this.ratio = rl;
			}
			attrArray.recycle();
		}
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// 获得圆角度数
			TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
			float attr = attrArray.getFloat(1, -1);
			if (attr == -1) {
				this.cornerRadius = CommonUtils.dpToPx(context, 3);
			} else {
				this.cornerRadius = CommonUtils.dpToPx(context, attr);
			}

			// 获得控件的宽高比(宽/高)
			float ratioAttr = attrArray.getFloat(0, -1);
			if (ratioAttr != -1) {
				this.ratio = ratioAttr;
			}
			attrArray.recycle();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (this.selected) {
			// Border width 5 when selected, 0 otherwise; the border itself is handled by
			// MaskedImage.
			this.setBorderWidth(5);
		} else {
			this.setBorderWidth(0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.selected) {
			// The fill is drawn before super.onDraw so the image lands on top and only the
			// uncovered parts show the colour.
			this.overlayPaint.setColor(Color.parseColor("#ff00a7"));
			this.overlayPaint.setStyle(Paint.Style.FILL);
			this.bounds.set(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(bounds, this.cornerRadius, this.cornerRadius, overlayPaint);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio == 1.0f) {
			heightMeasureSpec = widthMeasureSpec;
		} else if (ratio != 0f) {
			// 针对控件重新设定宽高比
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			// Example: width 400 and ratio 0.8 give a height of 500, with the width's measure
			// mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), widthMode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 重置宽高比例
	 */
	public final void resetRatio() {
		// This takes effect at the next measure pass; no layout is requested here.
		this.ratio = 0;
	}

	@Override
	public final int getCornerRadius() {
		return this.cornerRadius;
	}
}
