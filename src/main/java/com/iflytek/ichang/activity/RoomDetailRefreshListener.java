/*
 * Runs when a pull-to-refresh finishes. It requests the room detail again and then lets the
 * fragment of the current page handle the result.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.fragment.ScalableSubFragment;
import com.iflytek.ichang.views.RefreshListener;

final class RoomDetailRefreshListener
    implements RefreshListener
{
    final KTVRoomDetailActivity activity;

    RoomDetailRefreshListener(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFinish()
    {
        // activity.room must be set here, because kRoomId is read without a null check.
        activity.refreshRoomDetail(activity.room.kRoomId);
        if(activity.fragments != null)
        {
            ScalableSubFragment fragment = activity.fragments[activity.currentPage];
            // When the fragment returns false from handleResult, the telescopic group is released
            // here; a true result leaves it unreleased.
            if(fragment != null && !fragment.handleResult(false, activity.room))
                activity.telescopicGroup.release();
        }
    }
}
