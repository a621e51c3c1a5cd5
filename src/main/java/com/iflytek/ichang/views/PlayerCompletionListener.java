/*
 * When the player finishes the media, MediaPlayView resets its playback through resetPlayback;
 * PlayerErrorListener routes errors the same way.
 */
package com.iflytek.ichang.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    final MediaPlayView playView;

    PlayerCompletionListener(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onCompletion(IMediaPlayer player) {
        this.playView.resetPlayback();
    }
}
