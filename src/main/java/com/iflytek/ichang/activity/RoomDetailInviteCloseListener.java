/*
 * Click handler that makes one press step back: it asks the activity to hide the friend fragment
 * and finishes the activity only when hideFriendFragment returns false.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RoomDetailInviteCloseListener
    implements android.view.View.OnClickListener
{
    final KTVRoomDetailInviteActivity activity;

    RoomDetailInviteCloseListener(KTVRoomDetailInviteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if(!activity.hideFriendFragment())
            activity.finish();
    }
}
