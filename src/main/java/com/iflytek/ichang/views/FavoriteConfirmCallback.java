package com.iflytek.ichang.views;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Confirmation for removing a favourite; only button index 1, the confirm button, acts.
 */
final class FavoriteConfirmCallback implements DialogCallback {
    final MediaPlayHandler handler;

    FavoriteConfirmCallback(MediaPlayHandler mediaPlayHandler) {
        this.handler = mediaPlayHandler;
    }

    public final void onCancelDialog(Dialog dialog, Object obj) {
    }

    public final void onButtonClicked(Dialog dialog, int i, Object obj) {
        if (i == 1) {
            this.handler.playView.changeFavorite(false);
        }
    }
}
