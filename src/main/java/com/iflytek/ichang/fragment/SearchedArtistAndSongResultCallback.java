/*
 * Response handler for the artist-and-song search. Page 1 replaces the adapter items and later
 * pages append to them. The fragment's page counter is read here but never changed. A no-data
 * response on page 1 clears the items and shows the no-result hint; on later pages it marks the
 * end of the list.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.HintType;

import java.util.List;

/**
 * 搜索结果回调
 * 
 */
final class SearchedArtistAndSongResultCallback implements HttpCallback {
    final SearchedArtistAndSongFragment fragment;

    SearchedArtistAndSongResultCallback(SearchedArtistAndSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse result) {
        if (result.result.isSuccess()) {
            List<ArtistAndSongInfo> tempList = result.result
                    .getListBody(ArtistAndSongInfo.class);
            if (fragment.page == 1) {
                fragment.songAdapter.setItems(tempList);
            } else {
                fragment.songAdapter.appendItems(tempList);
            }
            fragment.notifyLoadComplete();
        } else if (result.result.isNotData()) {
            if (fragment.page == 1) {
                fragment.songAdapter.clearItems();
                fragment.hintView
                        .showState(HintType.NO_SONG_ARTIST_SEARCH_RESULT);
            } else {
                fragment.loadMoreHelper.showState(LoadStatus.complete,
                        "已经到底了");
            }
        } else {
            // Any other failure shows the network toast and ends the load-more footer with a
            // request-failed message, whatever the page.
            CommonUtils.showNetworkToast();
            fragment.loadMoreHelper.showState(LoadStatus.complete,
                    "请求失败");
        }
    }
}
