/*
 * Rotates the crop view's image by -90 degrees on each click, skipping the call once the screen is
 * finishing; four clicks return to the start.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class CropImageRotateLeftListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropImageRotateLeftListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isFinishing())
            activity.cropView.rotateBy(-90);
    }
}
