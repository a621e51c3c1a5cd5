/*
 * Detaches a bitmap from CropImageActivity's crop view and recycles it, but only while the
 * activity is not finishing.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;

final class RecycleBitmapTask implements Runnable {

    final CropImageActivity activity;
    final Bitmap bitmap;

    RecycleBitmapTask(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            // The view is cleared first, so it no longer holds the bitmap when the bitmap is
            // recycled.
            activity.cropView.setImageBitmap(null);
            bitmap.recycle();
        }
    }

}
