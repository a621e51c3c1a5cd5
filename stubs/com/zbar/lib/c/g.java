// Stand-in for the ZBar scanner library's obfuscated inactivity timer (c.g): closes the scan screen after five idle minutes.
package com.zbar.lib.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class g {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public g(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        a();
    }

    /** Something happened: the idle time starts again. */
    public void a() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    /** Stops the timer. */
    public void b() {
        handler.removeCallbacks(finisher);
    }
}
