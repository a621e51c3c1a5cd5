/*
 * Click handler that opens member search for the fragment's current room.
 * MemberSearchClickListener makes the same call for its own view.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.SearchKRoomActivity;

final class MemberSearchButtonListener implements View.OnClickListener {
    final KTVRoomDetailMemberFragment fragment;

    MemberSearchButtonListener(KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchKRoomActivity.startMemberSearch(this.fragment.room);
    }
}
