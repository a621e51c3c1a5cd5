/*
 * Creates QuickLoginRunnable instances bound to one login activity, each carrying the position
 * passed to createRunnable.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.RunnableFactory;

final class QuickLoginRunnableFactory extends RunnableFactory
{
    final QuickLoginActivity activity;

    QuickLoginRunnableFactory(QuickLoginActivity loginActivity)
    {
        super();
        activity = loginActivity;
    }

    @Override
    public final Runnable createRunnable(int position)
    {
        return new QuickLoginRunnable(this, position);
    }
}
