/*
 * Moves input focus into the description editor and then asks CommonUtils to show the soft
 * keyboard for it. Focus is requested first so the keyboard is shown for that field.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.CommonUtils;

final class FocusEditRunnable implements Runnable {
    final PersonDescEditActivity activity;

    FocusEditRunnable(PersonDescEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.editText.requestFocus();
        CommonUtils.toggleSoftInput(activity.context, activity.editText, true);
    }
}
