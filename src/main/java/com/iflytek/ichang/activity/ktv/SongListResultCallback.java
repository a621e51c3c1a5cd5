package com.iflytek.ichang.activity.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse2;

import java.util.List;

/**
 * Appends one page of a singer's songs and reports whether more remain.
 */
final class SongListResultCallback implements HttpCallback {
    final KtvSingerSongListActivity activity;
    SongListResultCallback(KtvSingerSongListActivity ktvSingerSongListActivity) {
        this.activity = ktvSingerSongListActivity;
    }
    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse2 httpResponse2) {
        // Stays false on any failure, so loading stops after an error.
        boolean z = false;
        this.activity.dismissDialog();
        List listBody;
        if (httpResponse2.result.isSuccess()) {
            // Only page 1 clears the list, so later pages append.
            if (this.activity.pageIndex == 1) {
                this.activity.songs.clear();
            }
            listBody = httpResponse2.result.getListBody("list", KtvSongResourceEntity.class);
            int intValue = ((Integer) httpResponse2.result.getBody("total", Integer.class)).intValue();
            if (listBody != null) {
                this.activity.songs.addAll(listBody);
            }
            // Cached responses do not advance the page.
            if (!httpResponse2.fromCache) {
                this.activity.pageIndex = this.activity.pageIndex + 1;
            }
            // For example, 20 loaded of 45 total means more pages remain.
            if (this.activity.songs.size() < intValue) {
                z = true;
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.loadingView.onDataLoaded(z, this.activity.pageIndex, this.activity.songs.size(), null);
    }
}
