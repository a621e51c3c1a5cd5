/*
 * Decodes the two help images at the given sample size and stores them in the activity's bitmap
 * fields. It then shows them in the top and bottom image views; because it sets views directly, it
 * needs to run on the UI thread.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ttk.chang.R;

final class GoldAccountBitmapTask implements Runnable {
    final GoldAccountHelpActivity activity;
    final int sampleSize;

    GoldAccountBitmapTask(GoldAccountHelpActivity activity, int sampleSize) {
        this.activity = activity;
        this.sampleSize = sampleSize;
    }

    @Override
    public final void run() {
        activity.firstBitmap = activity.decodeSampledBitmap(R.drawable.gold_expired, sampleSize);
        activity.secondBitmap = activity.decodeSampledBitmap(R.drawable.gold_help, sampleSize);
        activity.topImage.setImageBitmap(activity.firstBitmap);
        activity.bottomImage.setImageBitmap(activity.secondBitmap);
    }
}
