/*
 * Loads one page of downloaded songs from the local data manager and merges it into the activity's
 * list. doInBackground queries songs ordered by updateTime descending for the activity's current
 * page and attaches chorus partner info to each song with a positive chorusUid. onPostExecute
 * fills in any partner still missing for songs of type user_chorus, then replaces the list on page
 * 1 or appends to it. It sets the load state, advances page only when rows came back, clears the
 * loading flag, and toggles the empty hint and right button by the final list size.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import android.view.View;

final class LoadDownloadedSongsTask extends IChangAsyncTask
{
  final DownloadedActivity activity;

  LoadDownloadedSongsTask(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  LoadDownloadedSongsTask(DownloadedActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    List songs = AppComponents.dataManager.queryLimit(Song.class, "updateTime desc", this.activity.page);
    if (EmptyUtils.isNotEmpty(songs))
    {
      for (Song song : (List<Song>)songs)
      {
        if (song.chorusUid > 0)
          song.cUser = AppComponents.dataManager.findById(BaseUserInfo.class, Integer.valueOf(song.chorusUid));
      }
    }
    return songs;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    List songs = (List)result;
    super.onPostExecute(songs);
    if (EmptyUtils.isNotEmpty(songs))
    {
      for (Song song : (List<Song>)songs)
      {
        if (("user_chorus".equals(song.type)) && (song.cUser == null))
          song.cUser = AppComponents.dataManager.findById(BaseUserInfo.class, Integer.valueOf(song.chorusUid));
      }
    }
    this.activity.loading = false;
    if (this.activity.page == 1)
      this.activity.songs.clear();
    if ((songs != null) && (songs.size() > 0))
    {
      // The new songs pass through markSelectedSongs before they join the list and the adapter
      // refreshes.
      DownloadedActivity.markSelectedSongs(songs);
      this.activity.songs.addAll(songs);
      this.activity.adapter.notifyDataSetChanged();
      // A full page of 30 songs is marked complete, which offers the next page; a shorter page
      // shows the hint state.
      if (songs.size() == 30)
        this.activity.listController.setState(LoadStatus.complete);
      else
        this.activity.listController.setState(LoadStatus.hint);
      this.activity.page++;
    }
    else
    {
      this.activity.listController.setState(LoadStatus.hint);
    }
    this.activity.hintView.showState(this.activity.songs.size() == 0 ? HintType.NO_DOWNLOAD_SONG : HintType.GONE);
    if (this.activity.songs.size() == 0)
      this.activity.rightButton.setVisibility(View.GONE);
    else
      this.activity.rightButton.setVisibility(View.VISIBLE);
  }
}
