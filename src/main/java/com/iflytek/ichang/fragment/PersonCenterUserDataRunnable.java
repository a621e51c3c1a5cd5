/*
 * Posted on user data changes. It reloads the fragment's login state instead of using the user
 * passed to the callback.
 */
package com.iflytek.ichang.fragment;

final class PersonCenterUserDataRunnable implements Runnable {
    final PersonCenterUserStateListener listener;

    PersonCenterUserDataRunnable(PersonCenterUserStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.reloadLoginState();
    }
}
