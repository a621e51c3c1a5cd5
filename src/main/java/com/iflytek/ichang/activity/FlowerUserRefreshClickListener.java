/*
 * Each click on the attached view calls FlowerUserActivity.loadFlowerUsers to fetch the
 * flower-sending users again.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FlowerUserRefreshClickListener implements View.OnClickListener {

    final FlowerUserActivity activity;

    FlowerUserRefreshClickListener(FlowerUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadFlowerUsers();
    }

}
