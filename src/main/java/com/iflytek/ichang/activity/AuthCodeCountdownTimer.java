/*
 * Supplies GetAuthCodeActivity's countdown ticks, wrapping each iteration number in a
 * CountdownTextUpdater that redraws the resend button.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.RunnableFactory;

final class AuthCodeCountdownTimer extends RunnableFactory {

    final GetAuthCodeActivity activity;

    AuthCodeCountdownTimer(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Runnable createRunnable(int iteration) {
        return new CountdownTextUpdater(this, iteration);
    }

}
