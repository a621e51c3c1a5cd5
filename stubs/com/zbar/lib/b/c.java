// Stand-in for the ZBar scanner library's obfuscated camera manager (b.c): opens the camera, previews, and hands preview frames to the capture handler.
package com.zbar.lib.b;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class c {
    private static c manager;

    private Camera camera;

    private c() {
    }

    public static void a(Context context) {
        if (manager == null) {
            manager = new c();
        }
    }

    public static c a() {
        return manager;
    }

    /** Opens the camera onto the holder. */
    public void a(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    /** The camera's preview size. */
    public Point b() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    /** Closes the camera. */
    public void c() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** The next preview frame goes to callback. */
    public void requestFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }
}
