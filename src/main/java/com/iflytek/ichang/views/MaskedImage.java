/*
 * onDraw clips the canvas to a path built from the view's size, borderWidth and the two getters,
 * then lets ImageView draw inside it. Both getters return 0 here, so unless overridden the mask is
 * a plain rectangle inset by borderWidth.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩形状裁剪显示的图片: 圆形 (getMaskType 为 MASK_CIRCLE) 或圆角矩形 (getCornerRadius).
 * 边框宽度让图片向内缩进, 露出下面绘制的背景.
 */
public class MaskedImage extends ImageView {

	public static final int MASK_CIRCLE = 9999;

	private int borderWidth = 0;
	private final Path clipPath = new Path();
	private final RectF clipRect = new RectF();

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getMaskType() {
		return 0;
	}

	public int getCornerRadius() {
		return 0;
	}

	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the view has a size there is nothing to clip, so the image draws unclipped.
		if (getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// The border insets the clip on all four sides; for example, a 100 by 100 view with border
		// 4 clips to 4..96.
		clipRect.set(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
		clipPath.reset();
		if (getMaskType() == MASK_CIRCLE) {
			clipPath.addOval(clipRect, Path.Direction.CW);
		} else {
			// The radius shrinks by the border so the inner and outer curves stay concentric. For
			// example, radius 20 with border 4 gives 16, and the result is never below 0.
			float radius = Math.max(0, getCornerRadius() - borderWidth);
			clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
		}
		// Saving and restoring the canvas limits the clip to the image, so drawing after onDraw is
		// not clipped.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
