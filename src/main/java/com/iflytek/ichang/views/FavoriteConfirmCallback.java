/*
 * Handles the confirm dialog that MediaPlayHandler shows before removing a favorite: button 1
 * calls changeFavorite(false), while cancel and other buttons leave the favorite as it is.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class FavoriteConfirmCallback implements DialogCallback {
    final MediaPlayHandler handler;

    FavoriteConfirmCallback(MediaPlayHandler mediaPlayHandler) {
        this.handler = mediaPlayHandler;
    }

    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        if (button == 1) {
            this.handler.playView.changeFavorite(false);
        }
    }
}
