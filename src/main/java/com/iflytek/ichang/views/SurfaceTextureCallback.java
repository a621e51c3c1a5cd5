/*
 * Binds the player to a TextureView's texture: a Surface wrapping the texture is stored on
 * MediaPlayView and handed to the player once available, then detached when the texture is
 * destroyed.
 */
package com.iflytek.ichang.views;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    final MediaPlayView playView;

    SurfaceTextureCallback(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the field is cleared; returning true lets the TextureView
        // release the texture.
        if (this.playView.mediaPlayer != null) {
            this.playView.mediaPlayer.setSurface(null);
        }
        this.playView.surface = null;
        return true;
    }

    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            this.playView.surface = new Surface(surfaceTexture);
            if (this.playView.mediaPlayer != null) {
                this.playView.mediaPlayer.setSurface((Surface) this.playView.surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
