/*
 * Handles the photo-source sheet in the info editor. Position 0 starts the gallery picker,
 * position 1 starts a camera capture, and other positions are ignored; both use ImagePicker with
 * the editor's context.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class PhotoSheetListener implements ItemClickCallback {
    final PersonInfoEditActivity activity;

    PhotoSheetListener(PersonInfoEditActivity activity) {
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
