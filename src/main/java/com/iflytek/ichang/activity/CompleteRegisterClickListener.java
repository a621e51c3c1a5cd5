/*
 * Handles taps on a two-item picker while registration is being completed. Item 0 opens the
 * gallery picker and item 1 the camera, both through ImagePicker with the screen's context; other
 * positions are ignored.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class CompleteRegisterClickListener implements ItemClickCallback {
    final CompleteRegisterActivity activity;

    CompleteRegisterClickListener(CompleteRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickItem(View view, int position, Object data) {
        if (position == 0) {
            ImagePicker.pickFromGallery(activity.context);
        } else if (1 == position) {
            ImagePicker.captureFromCamera(activity.context);
        }
    }
}
