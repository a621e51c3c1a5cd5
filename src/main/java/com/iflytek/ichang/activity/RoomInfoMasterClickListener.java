/*
 * Click handler that opens PersonCenterActivity for the room's master, using the info activity's
 * context; activity.room must already be set.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.activity.user.PersonCenterActivity;

final class RoomInfoMasterClickListener
    implements android.view.View.OnClickListener
{
    final KTVRoomInfoActivity activity;

    RoomInfoMasterClickListener(KTVRoomInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        PersonCenterActivity.open(activity.context, activity.room.master);
    }
}
