/*
 * Draws a bitmap clipped to a rounded rectangle whose corners use radius and which is inset from
 * the bounds by borderWidth on each side. A clamped BitmapShader paints that rectangle, and on
 * each bounds change its local matrix scales the bitmap to cover the bounds and centers it,
 * cropping the overflow.
 */
package com.iflytek.ichang.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.PixelFormat;

final class RoundedBitmapDrawable extends Drawable {
    protected final Paint paint;
    protected final BitmapShader shader;
    protected final RectF srcRect;
    protected final RectF dstRect = new RectF();
    protected float radius;
    protected int borderWidth;
    private Bitmap bitmap;
    private Rect bounds;

    public RoundedBitmapDrawable(Bitmap bitmap, int radius, int borderWidth) {
        this.radius = (float) radius;
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Bitmap area inset by the border width, computed once at construction.
        this.srcRect = new RectF((float) borderWidth, (float) borderWidth, (float) (bitmap.getWidth() - borderWidth), (float) (bitmap.getHeight() - borderWidth));
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
    }

    public final void setRadius(int radius) {
        this.radius = (float) radius;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // Recomputes the geometry only when bounds are already known; otherwise the next bounds
        // change picks it up.
        if (this.bounds != null) {
            onBoundsChange(this.bounds);
        }
    }

    protected final void onBoundsChange(Rect rect) {
        float dy = 0.0f;
        super.onBoundsChange(rect);
        // Kept so setBorderWidth can rerun this method.
        this.bounds = rect;
        this.dstRect.set((float) this.borderWidth, (float) this.borderWidth, (float) (rect.width() - this.borderWidth), (float) (rect.height() - this.borderWidth));
        Matrix matrix = new Matrix();
        matrix.setRectToRect(this.srcRect, this.dstRect, Matrix.ScaleToFit.FILL);
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        int boundsWidth = rect.width();
        int boundsHeight = rect.height();
        float scale;
        float dx;
        // scale the bitmap to cover the bounds and center it
        if (width * boundsHeight > boundsWidth * height) {
            // Bitmap wider in aspect ratio than the bounds: fit the height and center
            // horizontally; e.g. a 200x100 bitmap in 100x100 bounds gets scale 1 and dx -50.
            scale = ((float) boundsHeight) / ((float) height);
            dx = (((float) boundsWidth) - (((float) width) * scale)) * 0.5f;
        } else {
            scale = ((float) boundsWidth) / ((float) width);
            dx = 0.0f;
            dy = (((float) boundsHeight) - (((float) height) * scale)) * 0.5f;
        }
        // Adding 0.5 before the int cast rounds the offset, but for negatives the cast truncates
        // toward zero, so dx -50 becomes -49.
        matrix.setScale(scale, scale);
        matrix.postTranslate((float) ((int) (dx + 0.5f)), (float) ((int) (dy + 0.5f)));
        this.shader.setLocalMatrix(matrix);
    }

    public final void draw(Canvas canvas) {
        canvas.drawRoundRect(this.dstRect, this.radius, this.radius, this.paint);
    }

    /**
     * Translucent because the corners and the border margin are left undrawn.
     */
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
