/*
 * Receives logout, works-published, user-data and passport callbacks from UserManager and posts
 * the matching update to the person center fragment's handler. Each post happens only while the
 * host activity is not finishing and the handler exists. Works refreshes also need the fragment to
 * be logged in, and passport changes are ignored.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

final class PersonCenterUserStateListener implements UserManager.OnUserStateLogout, UserManager.OnUserStatePublishWorks, UserManager.OnUserDataChangedListener, UserManager.OnUserPassportStatusChanged {
    final PersonCenterFragment fragment;

    PersonCenterUserStateListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void publishedWorks() {
        // Without a handler the update is dropped rather than run directly.
        if (this.fragment.isLogin && !this.fragment.getHostActivity().isFinishing() && this.fragment.handler != null) {
            this.fragment.handler.post(new PersonCenterRefreshRunnable(this));
        }
    }

    @Override
    public final void onUserPassportStatusChanged() {
    }

    @Override
    public final void onUserDataChanged(User myUser) {
        if (!this.fragment.getHostActivity().isFinishing() && this.fragment.handler != null) {
            this.fragment.handler.post(new PersonCenterUserDataRunnable(this));
        }
    }

    @Override
    public final void logout() {
        if (!this.fragment.getHostActivity().isFinishing() && this.fragment.handler != null) {
            this.fragment.handler.post(new PersonCenterLogoutRunnable(this));
        }
    }
}
