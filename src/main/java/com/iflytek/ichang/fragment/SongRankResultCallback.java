/*
 * Applies a song-rank response to SongRankFragment, whose type chooses how the body is parsed.
 * Single-singer lists are read as WorksInfo items, and chorus lists as Song items converted with
 * toWorksInfo. Page 1 replaces the works list and later pages append to it. The page counter
 * advances only for responses not served from cache. If the list ends up empty, a type-specific
 * hint replaces it, or a no-network hint when an error was passed.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.ArrayList;
import java.util.List;

final class SongRankResultCallback implements FirstResultCallback
{
    final SongRankFragment  fragment;

    SongRankResultCallback(SongRankFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void resultUI(VolleyError error, HttpResponse response)
    {
        // A no-data reply on page 1 empties the list even when the call did not succeed, so the
        // empty hint below can appear.
        if (response.result.isNotData() && fragment.page == 1)
        {
            fragment.works.clear();
        }
        if (response.result.isSuccess())
        {
            List<WorksInfo> worksInfos = new ArrayList<WorksInfo>();

            // Any other type leaves worksInfos as the empty list, so the reply counts as a success
            // with nothing added.
            if ("single_singer_type".equals(fragment.type)) {
                worksInfos = response.result.getListBody(WorksInfo.class);
            }
            else if ("chorus_type".equals(fragment.type)) {
                List<Song> songs = response.result.getListBody(Song.class);
                for (Song song : songs) {
                    worksInfos.add(song.toWorksInfo());
                }
            }

            // On page 1 the list is cleared again after parsing, so a successful first page always
            // replaces the old works.
            if (fragment.page == 1)
            {
                fragment.works.clear();
            }
            if (EmptyUtils.isNotEmpty(worksInfos))
            {
                fragment.works.addAll(worksInfos);
            }
            // A cached response does not advance page, so the next request asks for that same page
            // again.
            if (!response.fromCache)
            {
                fragment.page++;
            }
            // hasMore is the inverse of isNotData, and it is passed with the page and the total
            // count held.
            fragment.loadingView.computeState(20, !response.result.isNotData(), fragment.page, fragment.works.size(), null);
        }
        else
        {
            // A no-data failure is treated like the end of the list rather than as an error.
            if (response.result.isNotData())
            {
                fragment.loadingView.computeState(20, !response.result.isNotData(), fragment.page, fragment.works.size(), null);
            }
            else
            {
                if (NetworkUtils.isNetworkAvailable(fragment.getHostActivity()) && error == null)
                {
                    fragment.loadingView.setState(LoadStatus.error);
                }
                else
                {
                	fragment.loadingView.setState(LoadStatus.error);
                }
            }
        }

        fragment.adapter.notifyDataSetChanged();
        // The hint check runs after every response. An empty list whose type matches neither value
        // leaves the hint as it was.
        if (fragment.works.size() == 0)
        {
            if (fragment.type.equals("single_singer_type"))
            {
                // A non-null error picks the no-network hint; otherwise the empty-singles hint is
                // shown.
                fragment.hintView.showState(error != null ? HintType.NO_NETWORK : HintType.NO_SONG_WORKS);
                fragment.loadingView.setState(LoadStatus.hint);
            }
            else if (fragment.type.equals("chorus_type"))
            {
                fragment.hintView.showState(error != null ? HintType.NO_NETWORK : HintType.NO_SONG_CHORUS_WORKS);
                fragment.loadingView.setState(LoadStatus.hint);
            }
        }
        else
        {
        	fragment.hintView.showState(HintType.GONE);
        }
    }
}
