/*
 * Click handler that records a Umeng analytics event and opens the singer selection screen, using
 * the application context and passing the fragment's song source through unchanged.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.SingerSelectActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 歌手列表监听
 * 
 */
final class SelectSongSingerListener implements View.OnClickListener {
    final SelectSongFragment fragment;

    SelectSongSingerListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "G004");
        SingerSelectActivity.start(fragment.getAppContext(), fragment.songSource);
    }
}
