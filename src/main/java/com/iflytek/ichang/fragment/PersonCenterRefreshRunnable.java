/*
 * Posted after works are published. It refreshes the fragment's MV count from the user info as
 * read at the time the runnable runs.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.controller.UserManager;

final class PersonCenterRefreshRunnable implements Runnable {
    final PersonCenterUserStateListener listener;

    PersonCenterRefreshRunnable(PersonCenterUserStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.updateMvCount(UserManager.getMyUserInfo());
    }
}
