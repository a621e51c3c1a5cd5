/*
 * Passes an avatar tap for one user to the adapter's listener, reading the listener field at click
 * time so a null listener makes the tap do nothing.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.User;

final class UserAvatarClickListener implements View.OnClickListener {
    final UserAdapter adapter;
    final User user;

    UserAvatarClickListener(UserAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onUserClicked(this.user);
        }
    }
}
