/*
 * Receives a location fix during the splash screen. It first stops the pending location helper,
 * then, for non-zero coordinates, saves the address to preferences and to ValueStore under
 * "useraddress", marks the scan done and moves to the next screen.
 */
package com.iflytek.ttk.chang;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.LocationCallback;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ValueStore;

final class SplashLocationCallback implements LocationCallback {

    final SplashActivity splashActivity;

    SplashLocationCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onLocated(final Double longitude, final Double latitude, final String cityCode, final String province,
                                final String city, final String address) {
        // The helper is stopped and cleared on every callback, even one whose coordinates are then
        // rejected.
        if (splashActivity.pendingTask != null) {
            splashActivity.pendingTask.stop();
            splashActivity.pendingTask = null;
        }
        // A zero longitude or latitude counts as no fix: nothing is stored and the queued message
        // 1 stays pending, so SplashHandler later advances with scanDone false.
        if (longitude != 0.0 && latitude != 0.0) {
            splashActivity.delayHandler.removeMessages(1);
            UserAddress userAddress = new UserAddress();
            userAddress.latitude = longitude;// 与接口反着来
            userAddress.longitude = latitude;
            userAddress.city = city;
            userAddress.address = address;
            userAddress.province = province;
            userAddress.cityCode = cityCode;
            userAddress.setRealAddress(userAddress);

            PreferenceHelper.getInstance(splashActivity).putObject(userAddress);
            ValueStore.getInstance().set("useraddress", userAddress);
            splashActivity.scanDone = true;
            splashActivity.enterNextScreen();
        }
    }
}
