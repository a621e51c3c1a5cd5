/*
 * A click calls the my room fragment's reload method, the same call made after an enter-room
 * dialog button.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 重新加载页面
 * 
 */
final class MyRoomReloadClickListener implements View.OnClickListener {
    MyRoomReloadClickListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.reload();
    }
}
