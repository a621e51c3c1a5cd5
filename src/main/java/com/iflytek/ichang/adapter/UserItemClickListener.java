/*
 * Handles a tap on a whole user row. It asks the adapter's listener through onUserSelected whether
 * to accept the selection, and only on true redraws this row's mark from the user's isSelected
 * flag. Its logic matches the select-mark listener, so a row tap and a mark tap behave the same.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.User;

final class UserItemClickListener implements View.OnClickListener {
    final UserAdapter adapter;
    final User user;
    final UserItemHolder holder;

    UserItemClickListener(UserAdapter adapter, User user,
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
