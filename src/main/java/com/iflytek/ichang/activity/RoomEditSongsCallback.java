/*
 * Loads the room's custom song list for the edit screen. Success and an empty result both set
 * songsLoaded and record in customSongs whether custom songs exist. If pendingSongEdit was set
 * while loading, launchSongEdit then runs with that outcome. Other failures show a toast and leave
 * songsLoaded false.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomEditSongsCallback
    implements HttpCallback
{
    final KTVRoomEditActivity activity;

    RoomEditSongsCallback(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        activity.dismissDialog();
        if(response.result.isSuccess())
        {
            activity.songs = response.result.getBody(KRoomSongs.class);
            // For example, a total of 12 is formatted as 12 followed by the fixed suffix
            // character.
            activity.songCountView.setText(String.format("%d\u9996", new Object[] {
                Integer.valueOf(activity.songs.total)
            }));
            activity.songsLoaded = true;
            activity.customSongs = true;
            // The flag is cleared before launching, so one pending request leads to one launch.
            if(activity.pendingSongEdit)
            {
                activity.pendingSongEdit = false;
                activity.launchSongEdit(activity.room, activity.songs);
            }
            return;
        }
        if(response.result.isNotData())
        {
            // An empty result clears songs, so launchSongEdit receives null and the count view
            // shows the default text.
            activity.songs = null;
            activity.songCountView.setText(R.string.kroom_edit_song_default);
            activity.songsLoaded = true;
            activity.customSongs = false;
            if(activity.pendingSongEdit)
            {
                activity.pendingSongEdit = false;
                activity.launchSongEdit(activity.room, activity.songs);
            }
            return;
        }
        if(!NetworkUtils.isNetworkConnected(activity.context))
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        else
            ToastUtil.showShortToast(R.string.tip_request_failed);
        // songsLoaded false after a failure marks the list as not loaded.
        activity.songsLoaded = false;
    }
}
