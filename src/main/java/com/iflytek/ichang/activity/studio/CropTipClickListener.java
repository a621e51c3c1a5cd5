/*
 * Click handler for the crop screen's tip that stores false under the "crop_list_activity_tip"
 * preference, using the activity's context.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.PreferenceHelper;

final class CropTipClickListener implements View.OnClickListener {
    final CropListActivity activity;

    CropTipClickListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PreferenceHelper.getInstance(activity.context).putBoolean("crop_list_activity_tip", false);
    }
}
