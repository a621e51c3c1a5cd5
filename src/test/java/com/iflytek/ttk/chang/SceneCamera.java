package com.iflytek.ttk.chang;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera: what it sees is set by the action "scan TEXT", a QR code of TEXT held in the middle of
 * its view, which the next preview frame that the app asks for shows (NV21, at the camera's preview size).
 */
@Implements(Camera.class)
public class SceneCamera extends ShadowCamera {
	/** The side of the code in the frame, in pixels. */
	private static final int CODE_SIDE = 240;
	private static String scene;
	private static SceneCamera asked;

	/** Holds a QR code of text before the camera. */
	static void show(String text) {
		System.out.println("[camera] sees a QR code of " + text);
		scene = text;
		deliver();
	}

	@Implementation
	@Override
	protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
		super.setOneShotPreviewCallback(callback);
		asked = callback != null ? this : null;
		deliver();
	}

	private static void deliver() {
		if (scene == null || asked == null || asked.isReleased()) {
			return;
		}
		final SceneCamera camera = asked;
		Camera.Size size = camera.getParameters().getPreviewSize();
		final byte[] frame = frame(scene, size.width, size.height);
		asked = null;
		scene = null;
		new Handler(Looper.getMainLooper()).post(() -> camera.invokePreviewCallback(frame));
	}

	/** A frame of the code, black on white, in the middle: the luminance plane, then neutral colour. */
	private static byte[] frame(String text, int width, int height) {
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		try {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, CODE_SIDE, CODE_SIDE);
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
			throw new IllegalArgumentException(e);
		}
		return frame;
	}
}
