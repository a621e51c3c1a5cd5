/*
 * Handles a click on a gold-battle dynamic row. It opens the personal center of the user who
 * posted the dynamic given at construction, with each row getting its own listener instance.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.GoldBattleDynamic;

final class PersonCenterClickListener implements View.OnClickListener {
    final SingForGoldActivity activity;
    final GoldBattleDynamic dynamic;

    PersonCenterClickListener(SingForGoldActivity singForGoldActivity, GoldBattleDynamic goldBattleDynamic) {
        this.activity = singForGoldActivity;
        this.dynamic = goldBattleDynamic;
    }

    @Override
    public final void onClick(View view) {
        PersonCenterActivity.open(this.activity.context, this.dynamic.getUid());
    }
}
