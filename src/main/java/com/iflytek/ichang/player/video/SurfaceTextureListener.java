/*
 * Keeps VideoPlayer's MediaPlayer drawing onto the current TextureView surface, the path
 * attachView uses from Android 4.0 on. On availability, size change and every frame update it
 * wraps the SurfaceTexture in a new Surface. It hands that Surface to the MediaPlayer and releases
 * the previous one.
 */
package com.iflytek.ichang.player.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class SurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final VideoPlayer owner;

    SurfaceTextureListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        updateSurface(surfaceTexture);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateSurface(surfaceTexture);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true leaves releasing the SurfaceTexture to the TextureView.
        return true;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        updateSurface(surfaceTexture);
    }

    private void updateSurface(SurfaceTexture surfaceTexture) {
        try {
            Object previous = owner.surface;
            owner.surface = new Surface(surfaceTexture);
            owner.mediaPlayer.setSurface((Surface) owner.surface);
            // The old Surface is released only after setSurface has moved the MediaPlayer to the
            // new one.
            if (previous instanceof Surface && previous != owner.surface) {
                ((Surface) previous).release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
