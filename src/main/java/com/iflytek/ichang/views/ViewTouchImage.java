/*
 * Displays a bitmap through the product of two matrices. baseMatrix rotates the bitmap and fits it
 * into the view, suppMatrix holds the user's zoom and pan, and getImageViewMatrix combines them
 * for setImageMatrix. Each layout recomputes the base matrix from the current size and leaves
 * suppMatrix alone, so zoom and pan survive a relayout. A bitmap handed in before the view has a
 * width is queued and applied on the next onLayout. zoomTo and center edit suppMatrix, clamp the
 * scale to minScale and maxScale, and push the combined matrix, which also notifies the listener
 * set with setOnMatrixChangedListener.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.iflytek.ichang.utils.LogUtils;

/**
 * ImageView that shows a rotatable bitmap through a base matrix (fit and
 * rotation) combined with a supplementary matrix (zoom and pan).
 */
public class ViewTouchImage extends ImageView {

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    /**
     * getImageViewMatrix reuses and returns this one instance, so a result held by a caller
     * changes on the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer reused by every getMatrixValue call.
     */
    private final float[] matrixValues = new float[9];
    protected RotatableBitmap bitmapHolder = new RotatableBitmap(null);
    /**
     * Set on each onLayout; they stay -1 until the first layout.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    float maxScale = 2; // normal max zoom-in level
    float minScale = 0.5f;
    /**
     * The scale that fits the rotated bitmap in the view, written by getProperBaseMatrix; BACK and
     * deselection zoom back to it.
     */
    protected float fitScale = 0f;

    private DismissListener callback;
    /**
     * When true, onLayout leaves baseMatrix and the displayed matrix untouched.
     */
    protected boolean layoutSuppressed = false;
    protected Handler handler = new Handler();

    private Runnable pendingRunnable = null;

    public ViewTouchImage(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ViewTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Returns the displayed Bitmap object or null
     */
    public final Bitmap getBitmap() {
        return bitmapHolder.getBitmap();
    }

    public final int getRotationDegrees() {
        return bitmapHolder.getRotation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;

        // The queued task runs after the new size is stored. It is cleared before it runs, so
        // anything queued during the run waits for the next layout.
        Runnable pending = pendingRunnable;
        if (pending != null) {
            pendingRunnable = null;
            pending.run();
        }
        // Recomputing the base on each layout refits the image to the new size; suppMatrix is not
        // reset here.
        if (bitmapHolder != null && !layoutSuppressed) {
            getProperBaseMatrix(bitmapHolder, baseMatrix);
            LogUtils.logInfo("cropMatrix", "onLayout baseMatrix:" + baseMatrix.toShortString());
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Sets the listener that is notified each time setImageMatrix() is called.
     */
    public final void setOnMatrixChangedListener(DismissListener listener) {
        callback = listener;
    }

    /**
     * Notifies the listener whenever the image matrix changes.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (callback != null) {
            callback.onDismiss();
        }
        // Each call also logs a full stack trace.
        LogUtils.logInfo("cropMatrix", "setImageMatrix:" + matrix.toShortString() + LogUtils.stackTraceToString(new Throwable()));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setScaleType(ImageView.ScaleType.MATRIX);
        setBitmapWithRotation(bitmap, 0);
    }

    /**
     * Sets the bitmap together with its rotation and recycles the previously
     * shown bitmap.
     */
    public final void setBitmapWithRotation(Bitmap bitmap, int degrees) {

        // The drawable is replaced before the old bitmap is recycled. Callers must not use the
        // replaced bitmap afterwards.
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }
        Bitmap old = bitmapHolder.getBitmap();
        bitmapHolder.setBitmap(bitmap);
        bitmapHolder.setRotation(degrees);
        // Passing the same bitmap again keeps it; only a different previous bitmap is recycled.
        if (old != null && old != bitmap) {
            old.recycle();
        }

    }

    /**
     * Rotates the current bitmap by the specified degrees.
     * 
     * @param degrees degrees to rotate
     */
    public final void rotateBy(int degrees) {
        if (this.bitmapHolder == null || bitmapHolder.getBitmap() == null || bitmapHolder.getBitmap().isRecycled()) {
            return;
        }
        // A negative turn is shifted once by 360. With rotation 90, rotateBy(-90) adds 270 to give
        // 360, which modulo 360 is 0.
        if (degrees < 0) {
            degrees += 360;
        }
        int targetDegrees = bitmapHolder.getRotation() + degrees;
        targetDegrees = targetDegrees % 360;
        bitmapHolder.setRotation(targetDegrees);
        // Rebuilds the base for the new rotation and keeps suppMatrix; center then pulls the
        // result back into view.
        getProperBaseMatrix(bitmapHolder, baseMatrix);
        center(true, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Tracking the first BACK press lets onKeyUp know the release belongs to this view.
            event.startTracking();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;

        // BACK is consumed only when zoomed in beyond the fitted scale; at or below it the key
        // goes to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getCurrentScale() > fitScale) {
            // BACK key resets the zoom
            zoomToCenter(fitScale);
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    public void setBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        RotatableBitmap rotatableBitmap = new RotatableBitmap(bitmap);
        setImageRotateBitmapResetBase(rotatableBitmap, resetSupp);
    }

    /**
     * Sets the Bitmap object to be displayed
     */
    public final void setImageRotateBitmapResetBase(final RotatableBitmap bitmapHolder, boolean resetSupp) {

        // Before layout the size is unknown, so the request is stored and replayed by onLayout. A
        // later call replaces an earlier pending one.
        if (getWidth() <= 0) {
            pendingRunnable = new ViewTouchImageTask(this, bitmapHolder, resetSupp);
            return;
        }

        if (bitmapHolder.getBitmap() != null) {
            getProperBaseMatrix(bitmapHolder, baseMatrix);
            LogUtils.logInfo("cropMatrix", "setImageRotateBitmapResetBase baseMatrix:" + baseMatrix.toShortString());
            setBitmapWithRotation(bitmapHolder.getBitmap(), bitmapHolder.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Reads this view's holder, which now has the new bitmap, and the size from the last
        // onLayout. Example: a 4000 x 3000 display size in a 1080 x 1920 view gives max(3.70,
        // 1.56) x 4 = 14.8. A later onLayout recomputes the base and resets maxScale to twice
        // fitScale.
        maxScale = this.bitmapHolder.getBitmap() == null ? 1 : Math.max(this.bitmapHolder.getDisplayWidth() / (float) viewWidth, this.bitmapHolder.getDisplayHeight() / (float) viewHeight) * 4;
    }

    /**
     * Centers the image in the view when it is smaller than the view, or
     * moves its edges back to the view borders when it is larger.
     * 
     * @param horizontal shall centerHorizontal or not
     * @param vertical shall centerVertical or not
     */
    public void center(boolean horizontal, boolean vertical) {

        if (bitmapHolder.getBitmap() == null) {
            return;
        }

        // Maps the bitmap bounds through the combined matrix to find where the image sits on
        // screen.
        final Matrix imageMatrix = getImageViewMatrix();
        final RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
        imageMatrix.mapRect(rect);
        final float height = rect.height();
        final float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            final int viewHeight = getHeight();
            // Example: an image 800 high in a 1920-high view is moved so its top sits at (1920 -
            // 800) / 2 = 560. A taller image is moved only when a gap shows at the top or bottom.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }

        }

        if (horizontal) {
            final int viewWidth = getWidth();

            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        // The correction goes into suppMatrix, so it becomes part of the user's pan.
        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    public final float getCurrentScale() {
        final Matrix imgMatrix = getImageMatrix();
        int whichValue = 0;
        // Reads the scale from the applied matrix, and the entry that holds it depends on the
        // rotation. At 180 degrees the X scale entry is negative, so it is negated. Rotations
        // other than 90, 180 and 270 read MSCALE_X.
        switch (bitmapHolder.getRotation()) {
            case 90:
                whichValue = Matrix.MSKEW_Y;
                break;
            case 180:
                return -getMatrixValue(imgMatrix, Matrix.MSCALE_X);
            case 270:
                whichValue = Matrix.MSKEW_X;
                break;
            default:
                break;
        }
        return getMatrixValue(imgMatrix, whichValue);
    }

    protected void getProperBaseMatrix(RotatableBitmap drawable, Matrix matrix) {
        // Without a bitmap, the view size is used as the content size, which gives a scale of 1.
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = viewWidth;
        float h = viewHeight;
        if (drawable.getBitmap() != null) {
            w = drawable.getDisplayWidth();
            h = drawable.getDisplayHeight();
        }
        matrix.reset();

        // The scale fits the whole rotated bitmap and never enlarges it more than 3 times.
        // Example: 4000 x 3000 in 1080 x 1920 gives min(0.27, 0.64) = 0.27. minScale becomes 0.135
        // and maxScale 0.54, and the image is offset (1920 - 810) / 2 = 555 down.
        float widthScale = Math.min(viewWidth / w, 3.0f);
        float heightScale = Math.min(viewHeight / h, 3.0f);
        float scale = Math.min(widthScale, heightScale);
        minScale = scale / 2;
        // Rotation is applied before the scale, so the scale works on the rotated display size.
        matrix.postConcat(drawable.getRotateMatrix());
        matrix.postScale(scale, scale);
        fitScale = scale;
        maxScale = 2 * fitScale;

        matrix.postTranslate((viewWidth - (w * scale)) / 2F, (viewHeight - (h * scale)) / 2F);
    }

    public final Matrix getImageViewMatrix() {
        // baseMatrix is applied first and suppMatrix after it, so pan and zoom act in view
        // coordinates.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public final Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public final Matrix getSuppMatrix() {
        return suppMatrix;
    }

    public final void zoomTo(float scale, float centerX, float centerY) {
        // Example: at a current scale of 0.5, zoomTo(1, cx, cy) scales suppMatrix by 2 around (cx,
        // cy), and center then closes any gap that opens.
        if (scale > maxScale) {
            scale = maxScale;
        }
        if (scale < minScale) {
            scale = minScale;
        }
        float oldScale = getCurrentScale();
        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    public void zoomToCenter(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    public final void panBy(float dx, float dy) {
        // Changes only suppMatrix. Callers must push getImageViewMatrix afterwards for the change
        // to show, as panVertical and center do.
        suppMatrix.postTranslate(dx, dy);
    }

    protected final void panVertical(float deltaY) {
        panBy(0, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public final float getFitScale() {
        return fitScale;
    }

    float scaleOffset = 0;

    @Override
    protected void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        // Losing selection zooms back to the fitted scale.
        if (!selected) {
            zoomToCenter(fitScale);
        }
    }
}
