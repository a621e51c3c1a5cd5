/*
 * A search-result list for songs and artists that uses the pluginSearchSongAndArtist API and plugs
 * in the KTV search adapter.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.adapter.ktv.KtvSearchAdapter;
import com.iflytek.ichang.fragment.SearchedArtistAndSongFragment;

import java.util.ArrayList;

public class KtvSearchedArtistAndSongFragment extends SearchedArtistAndSongFragment {
    @Override
    protected final boolean isHotSearch() {
        return true;
    }

    @Override
    protected final String getApiName() {
        return "pluginSearchSongAndArtist";
    }

    @Override
    protected final void initAdapter() {
        if (songList == null) {
            songList = new ArrayList<>();
        }
        if (songAdapter == null) {
            songAdapter = new KtvSearchAdapter(getHostActivity(), songList, mode, createAdapterListener());
        }
    }
}
