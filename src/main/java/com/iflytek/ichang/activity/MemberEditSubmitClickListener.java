/*
 * Submits removal of the checked members; with the selection map not yet created or empty, a click
 * does nothing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class MemberEditSubmitClickListener implements View.OnClickListener {
    final KTVRoomMemberEditActivity activity;

    MemberEditSubmitClickListener(KTVRoomMemberEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectedMembers != null && !activity.selectedMembers.isEmpty()) {
            activity.removeMembers(KTVRoomMemberEditActivity.toUidArray(activity.selectedMembers));
        }
    }
}
