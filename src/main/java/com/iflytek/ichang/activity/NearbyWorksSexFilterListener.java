/*
 * Maps a picked position in the sex filter to the activity's gender: 0 is "female", 1 is "male", 2
 * is an empty value, and any other position does nothing. When the choice differs from the current
 * one it is saved under the "nearby_works_sex" preference, the grid is scrolled back to its first
 * item and a refresh is started. Picking the current value again is a no-op.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PreferenceHelper;

/**
 * 性别选择回调
 * 
 */
final class NearbyWorksSexFilterListener implements ItemClickCallback {

    final NearbyWorksActivity activity;

    NearbyWorksSexFilterListener(NearbyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickItem(View view, int position, Object data) {
        switch (position) {
        case 0:
            // equalsIgnoreCase makes a stored value in any letter case count as already selected.
            if (!"female".equalsIgnoreCase(activity.gender)) {
                activity.gender = "female";
                PreferenceHelper.getInstance().putString("nearby_works_sex", activity.gender);
                ((GridViewWithHeaderAndFooter) activity.refreshView.getRefreshableView()).setSelection(0);
                activity.refreshView.setRefreshing();
            }
            break;
        case 1:
            if (!"male".equalsIgnoreCase(activity.gender)) {
                activity.gender = "male";
                PreferenceHelper.getInstance().putString("nearby_works_sex", activity.gender);
                ((GridViewWithHeaderAndFooter) activity.refreshView.getRefreshableView()).setSelection(0);
                activity.refreshView.setRefreshing();
            }
            break;
        case 2:
            if (!"".equalsIgnoreCase(activity.gender)) {
                activity.gender = "";
                PreferenceHelper.getInstance().putString("nearby_works_sex", activity.gender);
                ((GridViewWithHeaderAndFooter) activity.refreshView.getRefreshableView()).setSelection(0);
                activity.refreshView.setRefreshing();
            }
            break;
        }

    }

}
