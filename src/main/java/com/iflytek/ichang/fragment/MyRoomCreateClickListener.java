/*
 * Logs an analytics event and then starts KTVRoomCreateActivity. The stored KTVMYRoomFragment is
 * not used, since launch takes no arguments and the event uses the application context.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomCreateActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 创建歌房
 * 
 */
final class MyRoomCreateClickListener implements View.OnClickListener {
    MyRoomCreateClickListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "K005");
        KTVRoomCreateActivity.launch();
    }
}
