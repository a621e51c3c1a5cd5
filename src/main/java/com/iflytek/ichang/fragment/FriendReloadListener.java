package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Load-more callback: shows the loading footer, then asks for the next page of friends.
 */
final class FriendReloadListener implements ActionListener {

    FriendReloadListener(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        fragment.showLoadingState();
        fragment.requestFollowUsers();
    }

    final KTVRoomDetailFriendFragment fragment;
}
