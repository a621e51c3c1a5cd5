/*
 * Tapping dismisses the tip text: its animation is cleared first, so the view is hidden
 * immediately.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class HideAnimationClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    HideAnimationClickListener(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tipText.clearAnimation();
        activity.tipText.setVisibility(View.GONE);
    }
}
