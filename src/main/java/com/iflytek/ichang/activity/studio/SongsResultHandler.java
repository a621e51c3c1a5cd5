/*
 * Handles the song list response. A successful non-empty list replaces the activity's songs and
 * shows the last challenged song, keeping the activity open. An empty success or any failure shows
 * a toast and finishes the activity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class SongsResultHandler
  implements HttpCallback
{
  final SingForGoldSongsActivity activity;

  SongsResultHandler(SingForGoldSongsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void resultUI(VolleyError error, HttpResponse response)
  {
    if (!this.activity.isFinishing())
    {
      this.activity.dismissDialog();
      if (response.result.isSuccess())
      {
        List songs = response.result.getListBody(Song.class);
        // A success with a null or empty body is treated as a failed request.
        if ((songs != null) && (!songs.isEmpty()))
        {
          this.activity.songs.clear();
          this.activity.songs.addAll(songs);
          this.activity.showLastChallengedSong();
          // The early return is the only path that keeps the activity alive.
          return;
        }
        ToastUtil.showShortToast(R.string.toast_network_req_fail);
      }
      else if (!NetworkUtils.isNetworkAvailable(this.activity.context))
        ToastUtil.showShortToast(R.string.state_network_unavailable);
      else
        ToastUtil.showShortToast(R.string.toast_network_req_fail);
      this.activity.finish();
    }
  }
}
