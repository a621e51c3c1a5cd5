/*
 * Handles a tap on a user row's selection mark the same way as a row tap: the adapter's listener
 * decides through onUserSelected, and only a true result redraws the mark from isSelected. The
 * holder is the one bound together with this user, so the redraw lands on the matching row.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.User;

final class UserSelectClickListener implements View.OnClickListener {
    final UserAdapter adapter;
    final User user;
    final UserItemHolder holder;

    UserSelectClickListener(UserAdapter adapter, User user,
                            UserItemHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null && this.adapter.listener.onUserSelected(this.user)) {
            UserAdapter.setSelectedState(this.holder, this.user);
        }
    }
}
