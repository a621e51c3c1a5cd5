package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Reload callback: resets paging, then asks for the first page of friends again.
 */
final class FriendReloadListener implements ActionListener {

    FriendReloadListener(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        KTVRoomDetailFriendFragment.resetPage(fragment);
        KTVRoomDetailFriendFragment.requestFriendList(fragment);
    }

    final KTVRoomDetailFriendFragment fragment;
}
