/*
 * Lets the user pan and pinch a bitmap behind a fixed crop frame; getCroppedBitmap renders the
 * part under the frame. updateCropRect places the frame on every measure and draw, centered
 * horizontally and vertically within the area above bottomMargin. getProperBaseMatrix scales the
 * bitmap so it covers the frame. onTouchEvent feeds the GestureHelper, whose onDrag and onScale
 * callbacks pan and zoom while keeping the image over the frame. A positive bottomMargin shifts
 * the center used by setImageBitmap, zoomToCenter and center; once it is below 0, zoomToCenter and
 * center use the base class behaviour.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.photoview.GestureHelper;
import com.iflytek.ichang.views.photoview.GestureHelperFactory;
import com.iflytek.ichang.views.photoview.ImageGestureListener;

public class ViewCropImage extends ViewTouchImage implements ImageGestureListener {

    private static final String TAG = ViewCropImage.class.getSimpleName();

    private Rect cropRect;// 截取框
    private RectF cropRectF;
    private Paint borderPaint;// 截取框画笔
    private Paint maskPaint;// 除了截取框以外的区域画笔
    private int cropWidth;// 截取区域宽
    private int cropHeight;// 截取区域高
    private GestureHelper gestureHelper;// 手势辅助类
    private Bitmap bitmap;
    // 矩阵是否取自保存的状态 (restoreMatrices), 重新设置图片时清除
    boolean matricesRestored;
    /**
     * Becomes -1 through clearBottomMargin, or through updateCropRect once the frame reaches the
     * top.
     */
    private int bottomMargin = CommonUtils.dpToPxApp(70);// 底部边距 -1 表示没有底部边距

    public ViewCropImage(Context context) {
        super(context);
        initPaints(context);
    }

    public ViewCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void setCropWidth(int width) {
        this.cropWidth = width;
    }

    public final void setCropHeight(int height) {
        this.cropHeight = height;
    }

    public final void clearBottomMargin() {
        this.bottomMargin = -1;
    }

    public final int getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.matricesRestored = false;
        this.bitmap = bm;
        super.setImageBitmap(bm);
        if (bottomMargin > 0) {
            // Moves the image up by half the margin so it centers in the area above it. For
            // example, a margin of 200 moves it up 100 px.
            panVertical((float) (-bottomMargin / 2));
        }
    }

    @Override
    public final void setBitmapResetBase(Bitmap bm, boolean resetSuppMatrix) {
        this.matricesRestored = false;

        this.bitmap = bm;
        super.setBitmapResetBase(bm, resetSuppMatrix);

        if (bm != null && bottomMargin > 0) {
            panVertical((float) (-bottomMargin / 2));
        }
    }

    /**
     * 从Bitmap重置图片
     */
    public final void restoreMatrices(Bitmap bitmap, Matrix suppMatrix, int scale, Matrix baseMatrix) {
        // After setBitmapWithRotation, the saved base and supplementary matrices replace the ones
        // computed there and the view matrix is applied again. This happens only when both
        // suppMatrix and bitmap are non-null.
        this.matricesRestored = true;
        this.bitmap = bitmap;
        super.setBitmapWithRotation(bitmap, scale);

        if (suppMatrix != null && bitmap != null) {
            this.baseMatrix.set(baseMatrix);
            this.suppMatrix.set(suppMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * 判断两个矩阵是否相同
     * 
     * @param matrix
     * @return
     */
    public final boolean isSameMatrix(Matrix matrix) {
        boolean same = false;
        if (matrix != null) {
            Matrix displayMatrix = getImageViewMatrix();
            LogUtils.logInfo(TAG, "cached display matrix : " + matrix.toShortString() + "\ncurrent display matrix : "
                    + displayMatrix.toShortString());
            int i = 0;
            float[] floatsA = new float[9];
            float[] floatsB = new float[9];
            displayMatrix.getValues(floatsA);
            matrix.getValues(floatsB);
            // Counts leading entries that are exactly equal (float ==); the matrices are the same
            // only if all 9 match. A null matrix gives false.
            while (i < 9) {
                if (floatsA[i] == floatsB[i])
                    ++i;
                else
                    break;
            }
            if (i == 9) {
                same = true;
            }
        }
        return same;
    }

    /**
     * 获取截取后的bitmap
     * 
     * @return
     */
    public final Bitmap getCroppedBitmap() {
        Bitmap bmp = null;

        // Returns null without a live bitmap; cropRect must already have been set by a measure or
        // draw.
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix displayMatrix = getImageViewMatrix();
            // Moving the frame's top-left corner to the origin and drawing into a frame-sized
            // RGB_565 bitmap keeps only the pixels under the frame, without alpha.
            displayMatrix.postTranslate(-cropRect.left, -cropRect.top);
            bmp = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.RGB_565);
            
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(bitmap, displayMatrix, null);
        }
        return bmp;
    }

    private void initPaints(Context context) {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);

        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#88000000"));

        gestureHelper = GestureHelperFactory.newInstance(context, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateCropRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is recomputed on every draw. The border is drawn, then four strips darken
        // everything else: a full-width band above, the sides of the frame, and a full-width band
        // below.
        updateCropRect();
        canvas.drawRect(cropRect, borderPaint);
        canvas.drawRect(new Rect(0, 0, getWidth(), cropRect.top), maskPaint);
        canvas.drawRect(new Rect(0, cropRect.top, cropRect.left, cropRect.bottom), maskPaint);
        canvas.drawRect(new Rect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom), maskPaint);
        canvas.drawRect(new Rect(0, cropRect.bottom, getWidth(), getHeight()), maskPaint);
    }

    /**
     * Does nothing until the view has a size. An unset width or height falls back to the view's
     * width or height.
     */
    private void updateCropRect() {
        if (getWidth() > 0 && getHeight() > 0) {
            if (cropWidth <= 0)
                cropWidth = getWidth();
            if (cropHeight <= 0)
                cropHeight = getHeight();
            // The frame is never taller than it is wide.
            if (cropHeight > cropWidth)
                cropHeight = cropWidth;
            int top = getHeight();
            // 如果有控制bottomMargin
            if (bottomMargin > 0) {
                top -= bottomMargin;
            }
            top -= cropHeight;
            if (top < 0) {
                top = 0;
            }
            // When the frame reaches the top, the margin is turned off for good.
            if (top == 0) {
                bottomMargin = -1;
            }
            int left = (getWidth() - cropWidth) / 2;
            // Halving the free space centers the frame above the margin. For example, a 1080x1920
            // view with a 1080 square frame and margin 200 gives top (1920 - 200 - 1080) / 2 = 320
            // and the rect (0, 320, 1080, 1400).
            top = top / 2;
            cropRect = new Rect(left, top, left + cropWidth, top + cropHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // Without a live bitmap nothing is handled and false is returned.
        if (getBitmap() != null && !getBitmap().isRecycled()) {
            ViewParent parent = getParent();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Turning off parent interception on down keeps an enclosing scroller from taking
                // over the drag.
                if (null != parent) {
                    // First, disable the Parent from intercepting the touch
                    // event
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    LogUtils.logInfo(TAG, "onTouch getParent() returned null");
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing below minScale zooms back up to it.
                if (getCurrentScale() < minScale) {
                    zoomToCenter(minScale);
                    handled = true;
                }
                break;
            }

            // Try the Scale/Drag detector
            if (null != gestureHelper && gestureHelper.onTouchEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void onDrag(float dx, float dy) {
        LogUtils.logInfo(TAG, "onDrag...");
        // Drags that arrive during a pinch are ignored.
        if (gestureHelper.isScaling()) {
            LogUtils.logInfo(TAG, "isScaling...");
            // 放大时禁掉拖动状态
            return;// Do not drag if we are already scaling
        }
        final Matrix displayMatrix = getImageViewMatrix();

        RectF displayRect;
        if (bitmapHolder.getBitmap() != null) {
            displayRect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
            displayMatrix.mapRect(displayRect);
        } else {
            displayRect = new RectF();
        }

        RectF cropBounds;
        if (null == cropRect) {
            cropBounds = new RectF(0, 0, 0, 0);
        } else {
            if (null == cropRectF) {
                // Built once from the first cropRect seen and reused after that.
                cropRectF = new RectF(cropRect);
            }
            cropBounds = cropRectF;
        }

        boolean bThreshold;

        // Moving right is allowed only while the image's left edge is left of the frame's, and
        // only up to that gap. For example, dx 30 with image left -20 and frame left 0 becomes 20,
        // so the edges meet. Moving left mirrors this on the right edges.
        if (0 != dx) {
            bThreshold = dx < 0 ? displayRect.right > cropBounds.right : displayRect.left < cropBounds.left;

            if (!bThreshold) {
                dx = 0;
            } else if (dx > 0) {
                dx = Math.min(cropBounds.left - displayRect.left, dx);
            } else {
                dx = Math.max(-(displayRect.right - cropBounds.right), dx);
            }
        }

        // Same clamp vertically, so no gap opens between the image and the frame's top or bottom.
        if (0 != dy) {
            bThreshold = dy < 0 ? displayRect.bottom > cropBounds.bottom : displayRect.top < cropBounds.top;

            if (!bThreshold) {
                dy = 0;
            } else if (dy > 0) {
                dy = Math.min(cropBounds.top - displayRect.top, dy);
            } else {
                dy = Math.max(-(displayRect.bottom - cropBounds.bottom), dy);
            }
        }

        if ((0 != dx) || (0 != dy)) {
            panBy(dx, dy);
            // Finally actually translate the matrix
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public final void onFling(float startX, float startY, float velocityX, float velocityY) {

    }

    @Override
    public final void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in stops at maxScale; zooming out always goes through.
        if ((getCurrentScale() < this.maxScale || scaleFactor < 1F)) {
            zoomTo(getCurrentScale() * scaleFactor, focusX, focusY);
            LogUtils.logInfo(TAG, "onScale...");
        }
    }

    @Override
    public final void zoomToCenter(float scaleIncrement) {
        if (bottomMargin < 0) {
            super.zoomToCenter(scaleIncrement);
        } else {
            final float tmpScale = scaleIncrement;
            // The argument is passed to zoomTo as the target scale, focused on the center of the
            // area above the margin.
            zoomTo(tmpScale, getWidth() / 2F, (getHeight() - bottomMargin) / 2F);
        }
    }

    @Override
    public final void center(boolean scaled, boolean animate) {
        float deltaX = 0;
        if (bottomMargin < 0) {
            super.center(scaled, animate);
        } else if (bitmapHolder.getBitmap() != null) {
            Matrix matrix = getImageViewMatrix();
            RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
            matrix.mapRect(rect);

            final float height = rect.height();
            final float width = rect.width();

            final int viewHeight = getHeight() - bottomMargin;
            // This local is the free vertical space above the margin that the frame does not
            // cover; it shadows the field.
            int cropHeight = viewHeight - this.cropHeight;

            float deltaY;
            // Vertical correction runs only when animating. An image shorter than the area is
            // centered in it. A gap at the top shifts the image up past the top by half the free
            // space, and a gap at the bottom pulls it down.
            if (animate) {
                // Check if the image height is smaller than the view and
                // centralise if necessary
                if (height < viewHeight) {
                    deltaY = (viewHeight - height) / 2F - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -(rect.top + cropHeight / 2);
                } else if (rect.bottom < viewHeight) {
                    deltaY = viewHeight - rect.bottom;
                } else {
                    deltaY = 0;
                }
            } else {
                deltaY = 0;
            }

            // Horizontal correction runs only when scaled and is measured against cropWidth
            // starting at x 0.
            if (scaled) {
                // Check the width is smaller than the crop width. If it is
                // centralise it
                if (width < cropWidth) {
                    deltaX = (cropWidth - width) / 2F - rect.left;
                } else if (rect.left > 0) {
                    deltaX = -rect.left;
                } else if (rect.right < cropWidth) {
                    deltaX = cropWidth - rect.right;
                }
            }

            // Finally actually translate the matrix
            panBy(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public final Rect getCropRect() {
        return cropRect;
    }

    @Override
    protected final void getProperBaseMatrix(RotatableBitmap rotatableBitmap, Matrix matrix) {
        float width;
        float height;
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        if (rotatableBitmap.getBitmap() != null) {
            width = rotatableBitmap.getDisplayWidth();
            height = rotatableBitmap.getDisplayHeight();
        } else {
            width = viewWidth;
            height = viewHeight;
        }
        
        // Clear out the super matrix
        matrix.reset();

        // Calculate the appropriate scale for the the matrix
        final float widthScale = cropWidth / width;
        final float heightScale = cropHeight / height;

        // Uses the larger of the two axis fits, each capped at 3, so the image covers the frame on
        // both axes. For example, a 2000x1000 bitmap and a 1000 square frame give max(0.5, 1.0) =
        // 1.0, minScale 0.5 and maxScale 2.0.
        final float scale = Math.max(Math.min(widthScale, 3F), Math.min(heightScale, 3F));

        minScale = scale / 2F;
        // Before translate, apply the rotation and scale calculated above
        matrix.postConcat(rotatableBitmap.getRotateMatrix());
        matrix.postScale(scale, scale);

        fitScale = scale;
        maxScale = fitScale * 2F;

        // Now calculate the translation so the bitmap is displayed centrally
        final float deltaX = (viewWidth - (width * scale)) / 2F;
        // Centers the scaled image in the whole view. In the example above, a 1080x1920 view gives
        // deltaX (1080 - 2000) / 2 = -460 and deltaY (1920 - 1000) / 2 = 460.
        final float deltaY = (viewHeight - (height * scale)) / 2F;

        // Finally actually translate the matrix
        matrix.postTranslate(deltaX, deltaY);
    }

}
