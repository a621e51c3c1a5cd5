/*
 * Makes the countdown tasks for the bound-account screen, giving each a
 * BoundAccountCountdownRunnable tied to this factory and the requested number of seconds.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.RunnableFactory;

// 倒计时
final class CountdownRunnableFactory extends RunnableFactory {
    final BoundAccountCheckActivity activity;

    CountdownRunnableFactory(BoundAccountCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Runnable createRunnable(int second) {
        return new BoundAccountCountdownRunnable(this, second);
    }
}
