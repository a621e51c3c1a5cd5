/*
 * Response handler for the fragment's song list. Page 1 results replace both the shown list and
 * the full list, and later pages append to both; only non-cache responses advance the page
 * counter. The displayed songs list is then cut to ten entries while selectedSongs keeps
 * everything, which lets the recommend button choose between the full-list screen and a reload.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

/**
 * 列表回调
 * 
 */
final class SelectSongListCallback implements FirstResultCallback {
    final SelectSongFragment fragment;

    SelectSongListCallback(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void resultUI(VolleyError error, HttpResponse result) {
        if (result.result.isNotData() && fragment.page == 1) {
            fragment.songs.clear();
            fragment.selectedSongs.clear();
        }
        if (result.result.isSuccess()) {
            List<Song> tempList = result.result
                    .getListBody(Song.class);
            if (fragment.page == 1) {
                fragment.songs.clear();
                fragment.selectedSongs.clear();
            }
            if (tempList != null) {
                if (4 == fragment.songSource) {
                    /*
                     * 选择模式下标记已选歌曲
                     */
                    SelectSongFragment.markSelectedSongs(tempList);
                }
                fragment.songs.addAll(tempList);
                fragment.selectedSongs.addAll(tempList);
            }
            // 根据返回标志决定是否翻页
            if (!result.fromCache) {
                fragment.page++;
            }
            // 加载更多
            if (fragment.songs.size() > 10) {
                fragment.stateView
                        .showState(LoadStatus.complete,
                                "查看全部");
            } else {
                fragment.stateView
                        .setState(LoadStatus.hint);
            }
            // 最多只保留10条消息
            for (int i = fragment.songs.size() - 1; i > 9; i--) {
                fragment.songs.remove(i);
            }
        } else if (result.result.isNotData()) {
            // 不是网络错误， 是业务错误
            fragment.setNoSongInShowVisible();
            // The second argument is always false here, since this branch is only reached when
            // isNotData() is true.
            fragment.stateView.computeState(20, !result.result.isNotData(),
                                    fragment.page, fragment.songs.size(), null);
        } else {
            CommonUtils.showNetworkToast();
            fragment.stateView.setState(LoadStatus.error);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
