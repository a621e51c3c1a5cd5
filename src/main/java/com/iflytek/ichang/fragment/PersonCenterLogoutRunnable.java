/*
 * Posted on logout. It rechecks the fragment's login state on the handler's looper, reaching the
 * fragment through the listener.
 */
package com.iflytek.ichang.fragment;

final class PersonCenterLogoutRunnable implements Runnable {
    final PersonCenterUserStateListener listener;

    PersonCenterLogoutRunnable(PersonCenterUserStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.checkLoginState();
    }
}
