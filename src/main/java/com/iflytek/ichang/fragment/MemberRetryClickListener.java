/*
 * Retry button handler for the member list that repeats the pull-to-refresh steps: clear scalable,
 * show the loading state and request members.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class MemberRetryClickListener implements View.OnClickListener {
    final KTVRoomDetailMemberFragment fragment;

    MemberRetryClickListener(KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.scalable = false;
        this.fragment.showLoadingState();
        this.fragment.requestMembers();
    }
}
