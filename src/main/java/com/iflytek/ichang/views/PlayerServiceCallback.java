/*
 * Takes over the player that the playback service hands in on start and stop. It stores the player
 * on MediaPlayView, binds the video output in video mode, and installs fresh prepared, error and
 * completion listeners, so both paths leave the player wired the same way. The stop path also
 * refreshes the playback UI.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.service.MediaPlayerCallback;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayerServiceCallback implements MediaPlayerCallback {
    final MediaPlayView playView;

    PlayerServiceCallback(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onPlayerStart(IjkMediaPlayer mediaPlayer) {
        // Stored first, so that attachSurface and the listeners created next see this player.
        this.playView.mediaPlayer = mediaPlayer;
        if (this.playView.displayMode == MediaType.VIDEO) {
            // The holder is bound here only when both the surface view and its holder exist;
            // otherwise SurfaceHolderCallback binds it once the surface is created.
            if (!(this.playView.surfaceView == null || this.playView.surfaceHolder == null)) {
                mediaPlayer.setDisplay(this.playView.surfaceHolder);
            }
            this.playView.attachSurface();
        }
        mediaPlayer.setOnPreparedListener(this.playView.createPreparedListener());
        mediaPlayer.setOnErrorListener(this.playView.createErrorListener());
        mediaPlayer.setOnCompletionListener(this.playView.createCompletionListener());
    }

    public final void onPlayerStop(IjkMediaPlayer mediaPlayer) {
        this.playView.mediaPlayer = mediaPlayer;
        if (this.playView.displayMode == MediaType.VIDEO) {
            if (!(this.playView.surfaceView == null || this.playView.surfaceHolder == null)) {
                mediaPlayer.setDisplay(this.playView.surfaceHolder);
            }
            this.playView.attachSurface();
        }
        mediaPlayer.setOnPreparedListener(this.playView.createPreparedListener());
        mediaPlayer.setOnErrorListener(this.playView.createErrorListener());
        mediaPlayer.setOnCompletionListener(this.playView.createCompletionListener());
        if (mediaPlayer != null) {
            this.playView.updateUiForPlayback();
        }
    }
}
