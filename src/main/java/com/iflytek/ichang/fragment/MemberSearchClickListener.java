/*
 * Click handler that opens member search for the fragment's room, the same call
 * MemberSearchButtonListener makes for its button.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.SearchKRoomActivity;

final class MemberSearchClickListener implements View.OnClickListener {
    final KTVRoomDetailMemberFragment fragment;

    MemberSearchClickListener(KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchKRoomActivity.startMemberSearch(this.fragment.room);
    }
}
