/*
 * Opens voice input on the member search fragment when the attached view is clicked.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SearchMemberClickListener implements View.OnClickListener {
    SearchMemberClickListener(SearchKRoomMemberFragment searchKRoomMemberFragment) {
        this.fragment = searchKRoomMemberFragment;
    }

    public final void onClick(View view) {
        this.fragment.showVoiceInput();
    }

    final SearchKRoomMemberFragment fragment;
}
