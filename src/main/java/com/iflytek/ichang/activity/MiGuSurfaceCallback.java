/*
 * Surface callback for the camera preview. The camera is initialised only once the surface has
 * been created, since a preview needs a created surface. Size changes and destruction are ignored.
 */
package com.iflytek.ichang.activity;

import android.view.SurfaceHolder;

final class MiGuSurfaceCallback implements SurfaceHolder.Callback {
	final MiGuMusicCodeActivity activity;

	MiGuSurfaceCallback(MiGuMusicCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		activity.initCamera(holder);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}
}
