/*
 * Handles the image-source sheet on the person center. Position 0 opens the gallery picker and
 * position 1 opens the camera, both through ImagePicker with the activity's context. Any other
 * position is ignored.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class PersonCenterSheetListener implements ItemClickCallback {
    final PersonCenterActivity activity;

    PersonCenterSheetListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object arg) {
        if (position == 0) {
            ImagePicker.pickFromGallery(activity.context);
        } else if (1 == position) {
            ImagePicker.captureFromCamera(activity.context);
        }
    }
}
