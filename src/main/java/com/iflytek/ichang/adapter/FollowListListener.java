/*
 * Callbacks from UserFriendAdapter rows, one for whole-row clicks and one for follow-button
 * clicks, each given the row's user.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.User;

public interface FollowListListener {

    void onItemClick(User user);

    void onFriendClick(User user);
}
