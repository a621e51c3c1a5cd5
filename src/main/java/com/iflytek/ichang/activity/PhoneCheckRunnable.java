/*
 * Calls DeviceUtil.toggleSoftInput with true on FindPasswordActivity's phone input when run. It
 * does nothing while that input is null.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.DeviceUtil;

final class PhoneCheckRunnable implements Runnable {

    final FindPasswordActivity activity;

    PhoneCheckRunnable(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.phoneInput != null)
            DeviceUtil.toggleSoftInput(activity.context, activity.phoneInput, true);
    }

}
