/*
 * Click handler for the friend list: the loading state is shown before requestFollowUsers is
 * called, so it is visible before any reply can arrive.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Same steps as FriendReloadListener, triggered by a click.
 */
final class FriendReloadClickListener implements View.OnClickListener {

    FriendReloadClickListener(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showLoadingState();
        fragment.requestFollowUsers();
    }

    final KTVRoomDetailFriendFragment fragment;
}
