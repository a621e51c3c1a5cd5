/*
 * Applies one page of a singer's song list reply to KtvSingerSongListActivity. Page one replaces
 * songs, later pages append to it, and pageIndex advances only for replies not served from cache.
 * The loading view then learns whether the song count is still below the server's total.
 */
package com.iflytek.ichang.activity.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

final class SongListResultCallback implements HttpCallback {
    final KtvSingerSongListActivity activity;
    SongListResultCallback(KtvSingerSongListActivity songListActivity) {
        this.activity = songListActivity;
    }
    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // This stays false on any failure, so unlike the singer list, an error reports no further
        // pages.
        boolean hasMore = false;
        this.activity.dismissDialog();
        List results;
        if (response.result.isSuccess()) {
            if (this.activity.pageIndex == 1) {
                this.activity.songs.clear();
            }
            results = response.result.getListBody("list", KtvSongResourceEntity.class);
            int total = response.result.getBody("total", Integer.class).intValue();
            if (results != null) {
                this.activity.songs.addAll(results);
            }
            if (!response.fromCache) {
                this.activity.pageIndex = this.activity.pageIndex + 1;
            }
            // Example: with total 45, holding 40 songs gives true, while holding 45 gives false.
            if (this.activity.songs.size() < total) {
                hasMore = true;
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.loadingView.onDataLoaded(hasMore, this.activity.pageIndex, this.activity.songs.size(), null);
    }
}
