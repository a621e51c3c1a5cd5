/*
 * Handles the two-item cover menu. Item 0 opens the gallery picker and item 1 opens the camera,
 * both through the activity's context; any other id is ignored.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class CoverMenuListener implements ItemClickCallback {
    final PublishWorksActivity activity;

    CoverMenuListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View v, int btnId, Object tag) {
        if (btnId == 0) {
            ImagePicker.pickFromGallery(this.activity.context);
        } else if (1 == btnId) {
            ImagePicker.captureFromCamera(this.activity.context);
        }
    }
}
