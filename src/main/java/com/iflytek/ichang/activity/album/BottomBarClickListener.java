/*
 * Bottom bar action that depends on the top fragment: when the crop fragment is on top and exists
 * it runs the crop, and otherwise it submits the current selection.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class BottomBarClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    BottomBarClickListener(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String name = activity.getTopFragmentName();
        if ((CropImageFragment.class.getSimpleName()).equals(name) && activity.cropFragment != null) {
            activity.cropFragment.doCrop();
        } else {
            activity.submit();
        }
    }
}
