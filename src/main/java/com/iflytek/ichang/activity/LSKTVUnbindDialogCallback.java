/*
 * Reacts to the unbind confirmation. Cancelling does nothing. Only button index 1 unbinds,
 * refreshes the song list and schedules handler message 2 after five seconds.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class LSKTVUnbindDialogCallback implements DialogCallback {
    final LSKTVUnbindClickListener host;

    LSKTVUnbindDialogCallback(LSKTVUnbindClickListener baseHost) {
        host = baseHost;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object param) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object param) {
        // Index 0, the first label in the dialog's array, takes no action here.
        if (index == 1) {
            LSKTVActivity.unbindPackage(host.activity);
            LSKTVActivity.refreshSongList(host.activity);
            host.activity.handler.sendEmptyMessageDelayed(2, 5000);
        }
    }
}
