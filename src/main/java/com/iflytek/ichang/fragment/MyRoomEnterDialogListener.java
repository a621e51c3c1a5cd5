/*
 * Dialog callback for entering a room from the my room list. Cancelling does nothing, while any
 * button click reloads the fragment reached through the owning item click listener.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * 进入歌房对话框的回调，点击按钮后重新加载
 * 
 */
final class MyRoomEnterDialogListener implements DialogCallback {
    MyRoomEnterDialogListener(MyRoomItemClickListener owner) {
        this.owner = owner;
    }

    MyRoomItemClickListener owner;

    @Override
    public final void onCancelDialog(Dialog dialog, Object data) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object data) {
        owner.fragment.reload();
    }
}
