/*
 * Finishes the crop screen with RESULT_CANCELED set beforehand, so a caller that started it for a
 * result sees a cancellation.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.view.View;

final class CropImageCancelListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropImageCancelListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
