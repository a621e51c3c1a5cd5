/*
 * Carries the cropped bitmap onto the thread the confirm listener starts and saves it there
 * through CropImageActivity.saveBitmap for that listener's screen.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;

final class CropImageSaveRunnable implements Runnable {
    final CropImageConfirmListener parent;
    final Bitmap bitmap;

    CropImageSaveRunnable(CropImageConfirmListener parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CropImageActivity.saveBitmap(parent.activity, bitmap);
    }
}
