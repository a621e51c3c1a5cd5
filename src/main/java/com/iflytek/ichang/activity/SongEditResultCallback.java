/*
 * Handles the song list update reply. After closing the progress dialog, success returns RESULT_OK
 * with extras for the change, whether custom songs are on and the current songCount, then
 * finishes. Failures show a toast chosen by network state.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class SongEditResultCallback implements HttpCallback {
    final KTVRoomSongEditActivity activity;

    SongEditResultCallback(KTVRoomSongEditActivity host) {
        activity = host;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            Intent intent = new Intent();
            intent.putExtra("songChanged", true);
            intent.putExtra("customSongs", activity.hasSongs);
            // songCount already reflects removals made through the remove listener, so the caller
            // receives the edited total.
            intent.putExtra("total", activity.songCount);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (NetworkUtils.isNetworkConnected(activity.context)) {
            ToastUtil.showShortToast(R.string.tip_request_failed);
        } else {
            ToastUtil.showShortToast(R.string.state_network_unavailable);
        }
    }
}
