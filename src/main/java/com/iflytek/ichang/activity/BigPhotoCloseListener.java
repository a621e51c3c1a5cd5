/*
 * Closes the big-photo screen when the view it is attached to is clicked, by finishing that
 * activity.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class BigPhotoCloseListener implements View.OnClickListener {
    final BigPhotoActivity activity;

    BigPhotoCloseListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
