/*
 * Runs splash startup work in the background, then decides how the location is obtained.
 * doInBackground returns 0 when a saved UserAddress exists and 1 otherwise. onPostExecute either
 * publishes the saved address and proceeds, or starts a LocationHelper with a 5-second timeout.
 */
package com.iflytek.ttk.chang;

import com.iflytek.ichang.utils.NetworkUtils;
import android.os.SystemClock;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.utils.LocationHelper;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ValueStore;

final class SplashLocationTask extends IChangAsyncTask {

    final SplashActivity splashActivity;
    UserAddress userAddress;

    SplashLocationTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        final long start = System.currentTimeMillis();
        SplashActivity.initAppData(splashActivity);
        StatisticsReporter.prepare();
        int loc = 1;
        // 查询历史定位
        userAddress = PreferenceHelper.getInstance(splashActivity).getObject(UserAddress.class);
        if (userAddress != null) {
            loc = 0;
            // start is taken before initAppData, so sub includes the init time.
            final int sub = (int) (System.currentTimeMillis() - start);
            // Pads the cached path to last at least 2000 ms: if init took 600 ms it sleeps 1400
            // ms, and past 2000 ms it does not sleep.
            if (2000 - sub > 0) {
                SystemClock.sleep(2000 - sub);
            }
        }
        return loc;
    }

    @Override
    protected final void onPostExecute(Object result) {
        switch((Integer) result) {
            case 0:
                ValueStore.getInstance().set("useraddress", userAddress);
                splashActivity.scanDone = true;
                break;
            case 1:
                // With splash disabled or no network, the break leads straight to enterNextScreen
                // with no location and scanDone unchanged.
                if (!SplashActivity.splashEnabled || !NetworkUtils.isNetworkAvailable(splashActivity)) {
                    break;
                }
                splashActivity.pendingTask = new LocationHelper(splashActivity, SplashActivity.createLocationListener(splashActivity));
                // For other splashMode values, no timeout message is queued.
                if (0 != splashActivity.splashMode && 1 != splashActivity.splashMode) {
                    return;
                }
                splashActivity.delayHandler.sendEmptyMessageDelayed(1, 5000L);
                return;
            default:
                return;
        }
        splashActivity.enterNextScreen();
    }

}
