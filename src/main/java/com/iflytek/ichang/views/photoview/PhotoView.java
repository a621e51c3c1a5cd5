/*
 * Shows an image fitted and centred, then lets a pinch zoom it between 1x and MAX_SCALE and a drag
 * pan it while zoomed. GestureHelper feeds drags and pinches back through the ImageGestureListener
 * methods, and a GestureDetector reports single taps. scale mirrors the zoom held in matrix so the
 * two stay in step.
 */
package com.iflytek.ichang.views.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可双指缩放和拖动的图片, 单击时回调 PhotoTapListener.
 */
public class PhotoView extends ImageView implements ImageGestureListener {

	private static final float MAX_SCALE = 3f;

	private final Matrix matrix = new Matrix();
	private final GestureHelper gestureHelper;
	private final GestureDetector tapDetector;
	private PhotoTapListener tapListener;
	private float scale = 1f;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureHelper = GestureHelperFactory.newInstance(context, this);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onTap();
				}
				return true;
			}
		});
	}

	public final void setOnPhotoTapListener(PhotoTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/**
	 * Fits the image inside the view, centred.
	 */
	private void resetMatrix() {
		scale = 1f;
		// Without a drawable or a size nothing is fitted, but scale is still reset to 1;
		// onSizeChanged and setImageDrawable run this again later.
		if (getDrawable() == null || getWidth() == 0) {
			return;
		}
		setScaleType(ScaleType.MATRIX);
		RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		RectF dst = new RectF(0, 0, getWidth(), getHeight());
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tapDetector.onTouchEvent(event);
		// While zoomed or multi-touch, the parent is asked not to intercept, so it does not take
		// over the gesture.
		if (scale > 1f || event.getPointerCount() > 1) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return gestureHelper.onTouchEvent(event);
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scale > 1f) {
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		} else {
			// At 1x a drag is not used for panning, so the parent may intercept again.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Clamps the result: at scale 2.5, a factor of 1.5 would give 3.75, so the target is 3 and
		// the applied factor is 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		float factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, focusX, focusY);
		if (scale == 1f) {
			// Back at 1x the matrix is refitted, which drops any pan left over from the zoom.
			resetMatrix();
		} else {
			setImageMatrix(matrix);
		}
	}
}
