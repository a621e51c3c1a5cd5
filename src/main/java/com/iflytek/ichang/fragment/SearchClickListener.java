/*
 * Click handler that opens the room member search for the fragment's room through
 * SearchKRoomActivity.startMemberSearch; the clicked view is not used.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.SearchKRoomActivity;

final class SearchClickListener implements View.OnClickListener {

    SearchClickListener(final KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        SearchKRoomActivity.startMemberSearch(fragment.room);
    }

    final KTVRoomDetailMemberFragment fragment;
}
