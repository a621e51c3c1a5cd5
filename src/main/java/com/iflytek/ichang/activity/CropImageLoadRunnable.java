/*
 * Wraps CropImageActivity.loadBitmap in a Runnable, so loading the source bitmap can be handed to
 * a thread or handler.
 */
package com.iflytek.ichang.activity;

final class CropImageLoadRunnable implements Runnable {
    final CropImageActivity activity;

    CropImageLoadRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.loadBitmap(activity);
    }
}
