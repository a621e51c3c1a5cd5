/*
 * Result-page avatar drawn in two offscreen layers. The first paints a rounded rectangle with a
 * diagonal gradient and can punch a half-disc notch out of the bottom centre. The second draws the
 * image, keeps it only inside a rounded rectangle inset 2dp, and cuts a slightly larger notch. The
 * result is a 2dp gradient rim around the image and the notch. setShowNotch toggles both cuts and
 * redraws.
 */
package com.iflytek.ichang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 结果页头像
 */
public class ResultHeadView extends ImageView {

	private boolean showNotch = true;
	private LinearGradient gradient;
	private Paint fillPaint;
	private Paint clearPaint;
	private int[] gradientColors;

	public ResultHeadView(Context context) {
		super(context);
		initPaints();
	}

	public ResultHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public ResultHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		// Two gradient stops, from the top-left corner to the bottom-right corner.
		this.gradientColors = new int[] { 0xffffc7b5, 0xffe55085 };
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public final void setShowNotch(boolean showNotch) {
		this.showNotch = showNotch;
		this.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// The offscreen layer confines the DST_OUT cut below to the gradient, leaving whatever
		// lies under this view untouched.
		canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		Paint paint = this.fillPaint;
		Shader gradient = this.gradient;
		// The gradient is built once, from the size at first draw; later size changes keep the
		// original gradient.
		if (null == gradient) {
			this.gradient = new LinearGradient(0, 0, getWidth(), getHeight(), gradientColors, null, android.graphics.Shader.TileMode.MIRROR);
		}
		paint.setShader(this.gradient);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), CommonUtils.dpToPxApp(15), CommonUtils.dpToPxApp(15), paint);
		if (showNotch) {
			Paint clearPaint = this.clearPaint;
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			// The circle is centred on the bottom edge, so only its upper half, radius 28dp, is
			// removed.
			canvas.drawCircle(getWidth() / 2, getHeight(), CommonUtils.dpToPxApp(28), clearPaint);
		}
		canvas.restore();

		canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// DST_IN keeps the image only where the mask bitmap is opaque, which is inside the inset
		// rounded rectangle.
		this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// A full-size mask is allocated on every draw and recycled once the layer is restored.
		Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cavans = new Canvas(maskBitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The 2dp inset leaves a strip of the first layer's gradient visible around the image as a
		// border.
		cavans.drawRoundRect(new RectF(CommonUtils.dpToPxApp(2), CommonUtils.dpToPxApp(2), getWidth() - CommonUtils.dpToPxApp(2), getHeight() - CommonUtils.dpToPxApp(2)),
				CommonUtils.dpToPxApp(15),
				CommonUtils.dpToPxApp(15), p);
		canvas.drawBitmap(maskBitmap, 0, 0, this.clearPaint);
		if (showNotch) {
			Paint clearPaint = this.clearPaint;
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			// Radius 30dp against the gradient's 28dp leaves a 2dp gradient ring around the notch.
			canvas.drawCircle(getWidth() / 2, getHeight(), CommonUtils.dpToPxApp(30), clearPaint);
		}
		canvas.restore();
		if (null != maskBitmap) {
			maskBitmap.recycle();
		}
	}
}
