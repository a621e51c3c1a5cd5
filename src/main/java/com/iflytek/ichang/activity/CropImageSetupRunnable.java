package com.iflytek.ichang.activity;

/**
 * Passes the activity as both arguments to the setup.
 */
final class CropImageSetupRunnable implements Runnable {
    final CropImageActivity activity;

    CropImageSetupRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.setupView(activity, activity);
    }
}
