/*
 * Closes the member edit screen on confirm. If lastOpUid is above zero, it returns RESULT_OK with
 * that value as "opUid". Otherwise it returns RESULT_CANCELED.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.view.View;
import android.app.Activity;

final class MemberEditConfirmClickListener implements View.OnClickListener {
    final KTVRoomMemberEditActivity activity;

    MemberEditConfirmClickListener(KTVRoomMemberEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        // lastOpUid grows by the number of members removed on each successful request, so a
        // positive value means at least one removal happened.
        if (activity.lastOpUid > 0) {
            Intent intent = new Intent();
            intent.putExtra("opUid", activity.lastOpUid);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
