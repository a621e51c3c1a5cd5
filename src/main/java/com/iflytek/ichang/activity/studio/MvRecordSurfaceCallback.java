/*
 * Keeps the recording screen's surfaceHolder in step with the surface. On creation and on every
 * format or size change it stores the holder and re-attaches the surface. On destruction it clears
 * the field so the screen holds no dead holder.
 */
package com.iflytek.ichang.activity.studio;

import android.view.SurfaceHolder;

/**
 * SurfaceView回调
 */
final class MvRecordSurfaceCallback implements SurfaceHolder.Callback {
    final MvRecordActivity activity;

    MvRecordSurfaceCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.surfaceHolder = holder;
        activity.attachSurface();
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        activity.attachSurface();
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceHolder = null;
    }
}
