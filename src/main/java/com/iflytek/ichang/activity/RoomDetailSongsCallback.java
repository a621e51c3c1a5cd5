/*
 * Handles the song-list request: after the progress dialog closes, a successful result is parsed
 * as KRoomSongs and opened with openSongList.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomDetailSongsCallback
    implements HttpCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailSongsCallback(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(response.result.isSuccess())
        {
            KRoomSongs songs = response.result.getBody(KRoomSongs.class);
            activity.openSongList(songs);
            return;
        }
        // The empty statement after this if means that a code handleErrorCode claims ends handling
        // with no message. Otherwise an empty result opens song selection instead of a toast,
        // before the network and generic failure toasts.
        if(activity.handleErrorCode(response.result.status));
        else
        if(response.result.isNotData())
            activity.openSelectSong();
        else
        if(!NetworkUtils.isNetworkConnected(activity.context))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
    }
}
