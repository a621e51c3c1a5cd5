/*
 * Runnable that, when run, shows the message captured at construction as a short toast, so a toast
 * can be handed to code that executes Runnables.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtil;

final class ActDetailToastRunnable implements Runnable {
    final ActDetailActivity activity;
    final String message;

    ActDetailToastRunnable(ActDetailActivity activity, String msg) {
        this.activity = activity;
        this.message = msg;
    }

    @Override
    public final void run() {
        ToastUtil.showShortToast(this.message);
    }
}
