/*
 * A click starts login through the UserManager singleton with argument 1; the fragment this
 * listener holds is not read here.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 登录
 * 
 */
final class MyRoomLoginClickListener implements View.OnClickListener {
    MyRoomLoginClickListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onClick(View v) {
        UserManager.getInstance().login(1);
    }
}
