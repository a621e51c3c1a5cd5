/*
 * Keeps MediaPlayView's surfaceHolder in step with the SurfaceView's lifecycle and binds or
 * unbinds the player's display to it; PlayerServiceCallback covers a player that arrives after the
 * surface.
 */
package com.iflytek.ichang.views;

import android.view.SurfaceHolder;

final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final MediaPlayView playView;

    SurfaceHolderCallback(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // When the surface goes away, the holder is dropped and the player's display detached.
        this.playView.surfaceHolder = null;
        if (this.playView.mediaPlayer != null) {
            this.playView.mediaPlayer.setDisplay(null);
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.playView.surfaceHolder = surfaceHolder;
        if (this.playView.mediaPlayer != null) {
            // The buffer is fixed to the SurfaceView's current size before the player draws into
            // it; surfaceChanged repeats this for each new size.
            surfaceHolder.setFixedSize(this.playView.surfaceView.getWidth(), this.playView.surfaceView.getHeight());
            this.playView.mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.playView.surfaceHolder = surfaceHolder;
        if (this.playView.mediaPlayer != null) {
            surfaceHolder.setFixedSize(this.playView.surfaceView.getWidth(), this.playView.surfaceView.getHeight());
            this.playView.mediaPlayer.setDisplay(surfaceHolder);
        }
    }
}
