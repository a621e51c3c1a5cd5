/*
 * Reacts to audio focus changes for MvPlayerView: on loss it pauses the player if one exists and
 * switches the icon to the paused state; gaining focus does nothing.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.player.mp3.FocusListener;

final class Mp3PlayerCallback implements FocusListener {
    final MvPlayerView mvPlayerView;

    Mp3PlayerCallback(MvPlayerView mvPlayerView) {
        this.mvPlayerView = mvPlayerView;
    }

    public final void onFocusChanged(boolean granted) {
        if (!granted) {
            if (this.mvPlayerView.player != null) {
                this.mvPlayerView.player.pause();
            }
            this.mvPlayerView.updatePlayIcon(true);
        }
    }
}
