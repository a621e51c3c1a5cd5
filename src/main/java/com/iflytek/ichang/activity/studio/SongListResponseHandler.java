/*
 * Applies one page of a singer's songs to the activity list and reports the outcome to the loader.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;
import android.view.View;

final class SongListResponseHandler
  implements FirstResultCallback
{
  final SingerSongListActivity activity;

  SongListResponseHandler(SingerSongListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void resultUI(VolleyError error, HttpResponse response)
  {
    this.activity.loadingView.setVisibility(View.GONE);
    if (response.result.isSuccess())
    {
      // Page 1 replaces the list instead of appending to it.
      if (this.activity.page == 1)
        this.activity.songs.clear();
      List songs = response.result.getListBody(Song.class);
      if (songs != null)
      {
        // Songs are marked against the current selection before they are shown.
        SingerSongListActivity.markSelectedSongs(songs);
        this.activity.songs.addAll(songs);
      }
      // The page advances only on network data. A cached page 1 therefore leaves page at 1, and
      // the following network page 1 clears the list again instead of duplicating it.
      if (!response.fromCache)
        this.activity.page = (1 + this.activity.page);
    }
    this.activity.adapter.notifyDataSetChanged();
    // The loader gets whether more data exists, along with the current page and item count.
    this.activity.loader.onDataLoaded(!response.result.isNotData(), this.activity.page, this.activity.songs.size(), null);
  }
}
