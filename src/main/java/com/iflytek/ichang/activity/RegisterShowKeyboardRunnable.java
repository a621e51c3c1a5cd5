/*
 * Runnable that shows the soft keyboard for the phone field, skipped when phoneEdit is null.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.DeviceUtil;

/**
 * 显示键盘
 * 
 */
final class RegisterShowKeyboardRunnable implements Runnable {

    final RegisterActivity activity;

    RegisterShowKeyboardRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != activity.phoneEdit) {
            DeviceUtil.toggleSoftInput(activity.context, activity.phoneEdit, true);
        }

    }
}
