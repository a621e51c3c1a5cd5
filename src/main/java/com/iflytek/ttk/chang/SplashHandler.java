package com.iflytek.ttk.chang;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SplashHandler extends Handler {

    final SplashActivity splashActivity;

    public SplashHandler(SplashActivity splashActivity, Looper looper) {
        super(looper);
        this.splashActivity = splashActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 2 shows the ad buttons near the end of the video, 3 hides them; 1 is the location timeout.
        if (msg.what == 2) {
            SplashActivity.toggleAdButtons(splashActivity, true);
        } else if (msg.what == 3) {
            SplashActivity.toggleAdButtons(splashActivity, false);
        } else if (msg.what == 1) {
            // The timeout path marks the scan as not done before leaving the splash.
            splashActivity.scanDone = false;
            splashActivity.enterNextScreen();
        }
    }
}
