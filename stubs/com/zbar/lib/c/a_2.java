// Stand-in for the ZBar scanner library's obfuscated capture handler (c.a_2): starts the preview and decodes
// each preview frame it asks for, within the host's crop rectangle (the frame turned to portrait, as the
// host measures it), with ZXing; the first code read goes to the host's a(String), and scanning stops.
package com.zbar.lib.c;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zbar.lib.b.c;

public final class a_2 extends Handler implements Camera.PreviewCallback {
    private final d host;
    private boolean done;

    public a_2(d host) {
        super(Looper.getMainLooper());
        this.host = host;
        c.a().startPreview();
        c.a().requestFrame(this);
    }

    /** Quits: drops pending messages and frames (the host closes the camera). */
    public void a() {
        done = true;
        removeCallbacksAndMessages(null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            c.a().requestFrame(this);
            return;
        }
        done = true;
        host.a(text);
    }

    /** The code in the frame's luminance (NV21: its first width * height bytes), or null. */
    private String decode(byte[] data, int width, int height) {
        byte[] portrait = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                portrait[x * height + height - y - 1] = data[y * width + x];
            }
        }
        LuminanceSource source;
        try {
            source = new PlanarYUVLuminanceSource(portrait, height, width, host.g(), host.k(), host.l(), host.m(), false);
        } catch (IllegalArgumentException noCrop) {
            source = new PlanarYUVLuminanceSource(portrait, height, width, 0, 0, height, width, false);
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException none) {
            return null;
        }
    }
}
