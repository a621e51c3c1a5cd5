/*
 * Shadows SurfaceView so that what an app draws through its holder lands in a per-view bitmap that
 * screen captures can composite. lockCanvas hands out a Canvas over frame. drawSurfaces walks a
 * window's view tree and draws each shown view's frame at that view's position in the window. The
 * bitmap is kept between locks and replaced only when the view's size changes, so earlier drawing
 * persists.
 */
package com.iflytek.ttk.chang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** The display's surface of a SurfaceView: what the app draws on it (lockCanvas) shows where the view is. */
@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Bitmap frame;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// A view not yet laid out, with zero width or height, gets a null frame and a null
			// canvas, so nothing can be drawn on it. Drawing on a returned canvas writes straight
			// into frame, so no unlock is needed for it to show.
			if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
				frame = view.getWidth() > 0 && view.getHeight() > 0
						? Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888) : null;
			}
			return frame == null ? null : new Canvas(frame);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** Draws on canvas the surfaces of the shown SurfaceViews under view, a window's root, each at its place. */
	static void drawSurfaces(View view, Canvas canvas) {
		if (!view.isShown()) {
			return;
		}
		// Checked through the shadow, because only views shadowed by this class have a frame.
		if (view instanceof SurfaceView && Shadow.extract(view) instanceof DisplaySurface) {
			Bitmap frame = ((DisplaySurface) Shadow.extract(view)).frame;
			int[] at = new int[2];
			view.getLocationInWindow(at);
			if (frame != null) {
				canvas.drawBitmap(frame, at[0], at[1], null);
			}
		}
		// A view's surface is drawn before its children's surfaces, and children in child order,
		// so later surfaces paint over earlier ones.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
		}
	}
}
