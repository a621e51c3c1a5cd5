package com.iflytek.ichang.activity;

/**
 * Hides the crop tip when its time is up.
 */
final class CropImageSetupRunnable implements Runnable {
    final CropImageActivity activity;

    CropImageSetupRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.hideTip(activity, activity);
    }
}
