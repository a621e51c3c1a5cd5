/*
 * Reloads the user list when the loading action completes, by calling loadUsers with the host's
 * application context. Unlike the refresh listeners, it does not call refreshSelection first.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Listener for reload clicked.
 */
final class SelectUserListReloadListener implements ActionListener {
    final SelectUserListFragment fragment;

    SelectUserListReloadListener(SelectUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // Reload
        fragment.loadUsers(fragment.getHostActivity().getApplicationContext());
    }
}
