/*
 * Handles a tap on the family login button. Taps that FastClickGuard reports as too fast are
 * ignored. If the user is logged in, the fast-login command is sent to the TV through
 * RemoteController. Otherwise KtvHomeActivity's login flow is started.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.FastClickGuard;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

final class KtvFamilyLoginClickListener implements View.OnClickListener{
    KtvFamilyLoginClickListener(KtvFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        if (!FastClickGuard.isFastClick()) {
            if (UserManager.getInstance().isLogin()) {
                RemoteController.getInstance().sendMsg(Mobile2TVControler.fastLoginCommand());
            } else {
                fragment.getActivity();
                KtvHomeActivity.loginForResult();
            }
        }
        return;
    }
    final KtvFamilyMemberFragment fragment;
}
