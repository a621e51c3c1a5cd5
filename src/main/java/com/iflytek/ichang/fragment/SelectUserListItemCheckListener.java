/*
 * Handles check taps in a selectable user list. It casts the host activity to
 * UserSelectionCallback and asks it whether a toggle may happen. When one may, it flips the user's
 * selected flag, tells the host to add or remove that user, and returns true. Plain user clicks
 * are ignored.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.SelectableItemListener;
import com.iflytek.ichang.domain.User;

/**
 * Listener for item check.
 */
final class SelectUserListItemCheckListener implements SelectableItemListener {
    final SelectUserListFragment fragment;

    SelectUserListItemCheckListener(SelectUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClicked(User user) {
        // Do nothing
    }

    @Override
    public boolean onUserSelected(User user) {
        // Toggling is allowed when the user is already selected or the host permits it
        if (user.isSelected()
                || !((UserSelectionCallback) fragment.getHostActivity()).canSelectMore()) {
            // Deselecting an already selected user always happens. Selecting a new user happens
            // only when canSelectMore() returns false.
            user.setSelected(!user.isSelected());
            if (user.isSelected()) {
                ((UserSelectionCallback) fragment.getHostActivity()).addUser(user);
            } else {
                ((UserSelectionCallback) fragment.getHostActivity()).removeUser(user);
            }
            return true;
        }
        // False tells the caller the tap was refused, so the user stays unselected.
        return false;
    }
}
