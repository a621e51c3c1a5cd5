/*
 * Resets the view's playback on any player error, whatever the what and extra codes; it returns
 * false, so the error is reported as not handled.
 */
package com.iflytek.ichang.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final MediaPlayView playView;

    PlayerErrorListener(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final boolean onError(IMediaPlayer player, int what, int extra) {
        this.playView.resetPlayback();
        return false;
    }
}
