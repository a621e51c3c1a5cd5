package com.iflytek.ichang.activity;

import android.view.SurfaceHolder;

/**
 * Starts the camera preview once the surface exists; earlier it has nothing to draw on.
 */
final class MiGuSurfaceCallback implements SurfaceHolder.Callback {
	final MiGuMusicCodeActivity activity;

	MiGuSurfaceCallback(MiGuMusicCodeActivity paramMiGuMusicCodeActivity) {
		this.activity = paramMiGuMusicCodeActivity;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder paramSurfaceHolder,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		activity.initCamera(paramSurfaceHolder);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
	}
}
