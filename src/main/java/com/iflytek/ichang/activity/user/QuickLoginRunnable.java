/*
 * Calls the login screen's startCountdown with the position fixed when the factory created it,
 * reaching the activity through its owning factory.
 */
package com.iflytek.ichang.activity.user;

final class QuickLoginRunnable implements Runnable
{
    final QuickLoginRunnableFactory owner;
    final int position;

    QuickLoginRunnable(QuickLoginRunnableFactory runnableFactory, int countdownPosition)
    {
        owner = runnableFactory;
        position = countdownPosition;
    }

    @Override
    public final void run()
    {
        owner.activity.startCountdown(position);
    }
}
