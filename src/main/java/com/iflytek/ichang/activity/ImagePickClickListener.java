/*
 * Handles the picture-source chooser for KTVRoomCreateCompleteActivity: item 0 opens the gallery
 * picker and item 1 the camera through ImagePicker with the activity's context; any other position
 * does nothing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class ImagePickClickListener implements ItemClickCallback {
    final KTVRoomCreateCompleteActivity activity;

    ImagePickClickListener(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        if (position == 0)
        {
            ImagePicker.pickFromGallery(activity.context);
        } else
        if (1 == position)
        {
            ImagePicker.captureFromCamera(activity.context);
            return;
        }
    }
}
