/*
 * Silent refresh of room data: a 200 status replaces activity.room with the parsed KRoom and
 * rebinds the views.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class RoomDetailRefreshCallback
    implements HttpCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailRefreshCallback(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        // Any other status is ignored with no toast and no dialog call, and the room bound earlier
        // stays in place.
        if(200 == response.result.status)
        {
            activity.room = response.result.getBody(KRoom.class);
            activity.bindRoom(activity.room);
        }
    }
}
