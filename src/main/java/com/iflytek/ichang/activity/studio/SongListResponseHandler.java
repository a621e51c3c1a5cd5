package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback2;
import com.iflytek.ichang.http.HttpResponse2;

import java.util.List;
import android.view.View;

/**
 * Adds each page of songs to the list and moves the loader forward.
 */
final class SongListResponseHandler
  implements HttpCallback2
{
  final SingerSongListActivity activity;

  SongListResponseHandler(SingerSongListActivity paramSingerSongListActivity)
  {
    this.activity = paramSingerSongListActivity;
  }

  @Override
  public final void resultUI(VolleyError paramVolleyError, HttpResponse2 paramHttpResponse2)
  {
    this.activity.loadingView.setVisibility(View.GONE);
    if (paramHttpResponse2.result.isSuccess())
    {
      // Page 1 replaces the list, and later pages append to it.
      if (this.activity.page == 1)
        this.activity.songs.clear();
      List localList = paramHttpResponse2.result.getListBody(Song.class);
      if (localList != null)
      {
        SingerSongListActivity.markSelectedSongs(localList);
        this.activity.songs.addAll(localList);
      }
      // Cached replies do not advance the page, so the network reply for the same page still
      // loads.
      if (!paramHttpResponse2.fromCache)
        this.activity.page = (1 + this.activity.page);
    }
    this.activity.adapter.notifyDataSetChanged();
    // Tells the loader whether more data may follow.
    boolean bool = !paramHttpResponse2.result.isNotData();
    this.activity.loader.onDataLoaded(bool, this.activity.page, this.activity.songs.size(), null);
  }
}
