// Stand-in for the ZBar scanner library's obfuscated capture handler (c.a_2): starts the preview; with no decoder it hands on no result.
package com.zbar.lib.c;

import android.os.Handler;
import android.os.Looper;

import com.zbar.lib.b.c;

public final class a_2 extends Handler {
    public a_2(d host) {
        super(Looper.getMainLooper());
        c.a().startPreview();
    }

    /** Quits: drops pending messages (the host closes the camera). */
    public void a() {
        removeCallbacksAndMessages(null);
    }
}
