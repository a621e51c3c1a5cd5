/*
 * Focus listener that fully releases the controller's player on audio-focus loss and ignores
 * gains; the PlaybackController constructor registers it.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.player.mp3.FocusListener;

final class PlaybackStopListener implements FocusListener {
    final PlaybackController controller;

    PlaybackStopListener(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChanged(boolean value) {
        if (!value) {
            this.controller.stopAndRelease();
        }
    }
}
