/*
 * Applies a choice from the gender picker: position 0 sets "female", position 1 sets "male", and
 * other positions keep the current value. It then relabels the gender text and stores in
 * genderChanged whether the choice differs from the current user's gender.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ItemClickCallback;

final class GenderPickListener implements ItemClickCallback {
    final PersonInfoEditActivity activity;

    GenderPickListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object arg) {
        if (position == 0) {
            activity.gender = "female";
        } else if (1 == position) {
            activity.gender = "male";
        }
        CommonUtils.setGenderLabel(activity.gender, activity.genderText);
        activity.genderChanged = PersonInfoEditActivity.isDifferent(activity.gender, activity.currentUser.getGender());
    }
}
