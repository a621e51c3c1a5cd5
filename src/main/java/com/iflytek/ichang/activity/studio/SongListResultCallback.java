/*
 * Handles song-list pages for the select-song screen. It fills two lists: songList, which keeps
 * every fetched song, and selectedSongs, which is cut to the first ten for display. Page 1 clears
 * both lists first. The page number advances only on network replies, and the pager state is set
 * from how many songs there are.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class SongListResultCallback implements FirstResultCallback {
    final SelectSongActivity activity;

    SongListResultCallback(SelectSongActivity selectSongActivity) {
        this.activity = selectSongActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        // A no-data reply for page 1 clears both lists, so stale songs do not remain visible.
        if (response.result.isNotData() && this.activity.page == 1) {
            this.activity.selectedSongs.clear();
            this.activity.songList.clear();
        }
        if (response.result.isSuccess()) {
            List listBody = response.result.getListBody(Song.class);
            // Page 1 replaces the list rather than appending. A cached page-1 reply followed by
            // the network one therefore does not duplicate songs, because page is not advanced for
            // cached data.
            if (this.activity.page == 1) {
                this.activity.selectedSongs.clear();
                this.activity.songList.clear();
            }
            if (listBody != null) {
                // In mode 4 the songs are marked as selected before they are added.
                if (4 == this.activity.mode) {
                    SelectSongActivity.markSelectedSongs(listBody);
                }
                this.activity.selectedSongs.addAll(listBody);
                this.activity.songList.addAll(listBody);
            }
            if (!response.fromCache) {
                this.activity.page++;
            }
            // More than ten songs shows the complete state with a view-all label, which leads on
            // to RecommendSongClickListener's full list.
            if (this.activity.selectedSongs.size() > 10) {
                this.activity.listPager.showState(LoadStatus.complete, "查看全部");
            } else {
                this.activity.listPager.setState(LoadStatus.hint);
            }
            // only the first ten songs are shown on this page
            for (int size = this.activity.selectedSongs.size() - 1; size > 9; size--) {
                this.activity.selectedSongs.remove(size);
            }
        } else if (response.result.isNotData()) {
            // Setting page to -1 marks that there is no more data before the pager state is
            // computed.
            this.activity.page = -1;
            this.activity.listPager.computeState(20, !response.result.isNotData(), this.activity.page, this.activity.selectedSongs.size(), null);
        } else {
            NetworkUtils.isNetworkAvailable(this.activity.context);
            this.activity.listPager.setState(LoadStatus.error);
        }
        // The adapter is refreshed after every reply, whatever its outcome.
        this.activity.songAdapter.notifyDataSetChanged();
    }
}
