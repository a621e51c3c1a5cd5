/*
 * Rotates the crop view's image by +90 degrees on each click, the opposite of the left listener,
 * and does nothing while the screen is finishing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class CropImageRotateRightListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropImageRotateRightListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isFinishing())
            activity.cropView.rotateBy(90);
    }
}
