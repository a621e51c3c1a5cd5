/*
 * Handles one page of the room song list. Success appends the songs, updates the load state and
 * advances page. A no-data reply shows the empty state. Other failures show a toast picked by
 * network state plus the load error view.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SongListResultCallback implements HttpCallback {
    final KTVRoomSongListActivity activity;

    SongListResultCallback(KTVRoomSongListActivity host) {
        activity = host;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            KRoomSongs body = response.result.getBody(KRoomSongs.class);
            KTVRoomSongListActivity.appendSongs(activity, body.songs);
            KTVRoomSongListActivity.updateLoadState(activity);
            // page advances only after a successful append, so a failed or empty reply leaves it
            // where it was.
            activity.page++;
        } else if (response.result.isNotData()) {
            KTVRoomSongListActivity.showEmpty(activity);
        } else {
            if (NetworkUtils.isNetworkConnected(activity.context)) {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            } else {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            }
            KTVRoomSongListActivity.showLoadError(activity);
        }
    }
}
