/*
 * Forwards a click on a whole user row to the adapter's FollowListListener as onItemClick, skipped
 * when no listener is set.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.User;

final class UserRowClickListener implements android.view.View.OnClickListener {

    // 构造函数
    UserRowClickListener(UserFriendAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    // 域
    final UserFriendAdapter owner;
    final User user;

    // 方法
    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(user);
        }
    }
}
