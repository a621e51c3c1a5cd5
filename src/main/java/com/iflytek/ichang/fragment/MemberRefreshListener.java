/*
 * Pull-to-refresh handler for the room member list: it clears the fragment's scalable flag, shows
 * the loading state and requests members again.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class MemberRefreshListener implements ActionListener {
    final KTVRoomDetailMemberFragment fragment;

    MemberRefreshListener(KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.scalable = false;
        this.fragment.showLoadingState();
        this.fragment.requestMembers();
    }
}
