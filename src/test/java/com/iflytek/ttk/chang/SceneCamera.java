/*
 * A Robolectric shadow of android.hardware.Camera that gives the app one preview frame showing a
 * QR code. show() records the text, makes sure every shown SurfaceView has had its surface
 * callbacks, then tries to deliver. setOneShotPreviewCallback records which camera asked and also
 * tries to deliver. deliver() needs both a pending scene and a pending one-shot request from an
 * unreleased camera, so the two may arrive in either order. It then clears both and posts the
 * frame to the main looper. All of this state is static and shared by every shadow instance.
 */
package com.iflytek.ttk.chang;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's camera: what it sees is set by the action "scan TEXT", a QR code of TEXT held in the middle of
 * its view, which the next preview frame that the app asks for shows (NV21, at the camera's preview size).
 */
@Implements(Camera.class)
public class SceneCamera extends ShadowCamera {
	/** The side of the code in the frame, in pixels. */
	private static final int CODE_SIDE = 240;
	/**
	 * The text waiting to be seen, or null; it is cleared on delivery, so one scan feeds exactly
	 * one frame.
	 */
	private static String scene;
	/**
	 * The camera whose one-shot callback is still waiting for a frame, or null when none is.
	 */
	private static SceneCamera asked;
	/**
	 * Surface views already announced to their callbacks; the keys are weak, so views that go away
	 * don't stay held here.
	 */
	private static final Set<View> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

	/** Holds a QR code of text before the camera, whose preview is on the screen. */
	static void show(String text) {
		System.out.println("[camera] sees a QR code of " + text);
		scene = text;
		// WindowManagerGlobal's mViews holds the root view of every attached window; the loop
		// walks a copy because the callbacks below may open or close windows.
		List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View root : new ArrayList<>(roots)) {
			createSurfaces(root);
		}
		// If the app asked for a frame before the scan, it gets one now; otherwise the next
		// setOneShotPreviewCallback delivers it.
		deliver();
	}

	/** The display makes the surface of each shown SurfaceView, once, and tells its holder's callbacks. */
	static void createSurfaces(View view) {
		// add() is false for a view seen before, so each view gets surfaceCreated once; a view not
		// yet shown is skipped and handled on a later call.
		if (view instanceof SurfaceView && view.isShown() && surfaces.add(view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				// The size reported is the view's current laid-out size.
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		}
		// Children are searched whether or not the group itself matched, so nested surface views
		// are found too.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			createSurfaces(((ViewGroup) view).getChildAt(i));
		}
	}

	@Implementation
	@Override
	protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
		super.setOneShotPreviewCallback(callback);
		// A null callback cancels the pending request; super keeps the callback so
		// invokePreviewCallback can call it later.
		asked = callback != null ? this : null;
		deliver();
	}

	private static void deliver() {
		// Until both halves are present nothing happens; with a released camera the scene stays
		// pending for the next camera that asks.
		if (scene == null || asked == null || asked.isReleased()) {
			return;
		}
		final SceneCamera camera = asked;
		Camera.Size size = camera.getParameters().getPreviewSize();
		final byte[] frame = frame(scene, size.width, size.height);
		// Both are cleared before the post, so a repeated request gets no second copy; the frame
		// reaches the callback only when the main looper runs its queued tasks, not inside this
		// call.
		asked = null;
		scene = null;
		new Handler(Looper.getMainLooper()).post(() -> camera.invokePreviewCallback(frame));
	}

	/** A frame of the code, black on white, in the middle: the luminance plane, then neutral colour. */
	private static byte[] frame(String text, int width, int height) {
		// NV21 is a full-size luminance plane followed by interleaved chroma at a quarter of the
		// size, so 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// 255 makes every luminance byte white, and 128 makes every chroma byte carry no colour.
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		try {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, CODE_SIDE, CODE_SIDE);
			// A 640×480 preview gives left 200 and top 120, so the code covers x 200–439 and y
			// 120–359.
			int left = (width - CODE_SIDE) / 2;
			int top = (height - CODE_SIDE) / 2;
			for (int y = 0; y < CODE_SIDE; y++) {
				for (int x = 0; x < CODE_SIDE; x++) {
					if (code.get(x, y)) {
						frame[(top + y) * width + left + x] = 0;
					}
				}
			}
		} catch (Exception e) {
			// An encoding failure, such as text too long for a QR code, surfaces here as an
			// unchecked exception.
			throw new IllegalArgumentException(e);
		}
		return frame;
	}
}
