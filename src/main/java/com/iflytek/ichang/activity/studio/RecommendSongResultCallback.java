/*
 * Merges one page of recommended songs from the server into the activity's list and updates the
 * load controller. On success it clears the list on page 1, appends the returned songs, re-marks
 * selections and advances page unless the result reports no data. A failed no-data reply sets page
 * to -1, and any other failure shows a network toast and the error state.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class RecommendSongResultCallback
  implements HttpCallback
{
  final ListRecommendSongActivity activity;

  RecommendSongResultCallback(ListRecommendSongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void resultUI(VolleyError error, HttpResponse response)
  {
    boolean hasMore = true;
    this.activity.refreshListView.onRefreshComplete();
    // Runs before the success check, so a no-data reply on page 1 empties the list even when the
    // response is not a success.
    if ((response.result.isNotData()) && (this.activity.page == 1))
      this.activity.songs.clear();
    if (response.result.isSuccess())
    {
      List songs = response.result.getListBody(Song.class);
      if (this.activity.page == 1)
        this.activity.songs.clear();
      if (songs != null)
      {
        this.activity.songs.addAll(songs);
        ListRecommendSongActivity.markSelectedSongs(this.activity.songs);
      }
      if (!response.result.isNotData())
        this.activity.page++;
      // The has-more argument is false whenever the result reports no data and true otherwise; the
      // adapter is refreshed afterwards on every path.
      this.activity.loadController.computeState(20, response.result.isNotData() ? false : hasMore, this.activity.page, this.activity.songs.size(), null);
    }
    else if (response.result.isNotData())
    {
      this.activity.page = -1;
      this.activity.loadController.computeState(20, response.result.isNotData() ? false : hasMore, this.activity.page, this.activity.songs.size(), null);
    }
    else
    {
      CommonUtils.showNetworkToast();
      this.activity.loadController.setState(LoadStatus.error);
    }
    this.activity.adapter.notifyDataSetChanged();
    if ((!this.activity.refreshing) && (this.activity.page == 3))
      this.activity.listView.setSelection(10);
  }
}
