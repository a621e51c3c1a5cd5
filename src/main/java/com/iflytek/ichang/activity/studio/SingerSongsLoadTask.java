/*
 * Loads all stored songs in the background and reduces them with distinctByArtist. The result is
 * reversed, so [a, b, c] becomes [c, b, a]. It then replaces the activity's song list and hands
 * the result to showSingers on the UI thread.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

final class SingerSongsLoadTask extends IChangAsyncTask
{
  final SingerSelectActivity activity;

  SingerSongsLoadTask(SingerSelectActivity activity)
  {
    this.activity = activity;
  }

  SingerSongsLoadTask(SingerSelectActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    List songs = AppComponents.dataManager.queryAll(Song.class);
    // A null query result is passed through as null, so the activity's existing songs are kept; an
    // empty distinct list yields an empty list.
    if (songs != null)
    {
      List distinctSongs = SingerSelectActivity.distinctByArtist(songs);
      songs = new ArrayList();
      // copy in reverse order
      if (EmptyUtils.isNotEmpty(distinctSongs))
      {
        for (int i = distinctSongs.size() - 1; i >= 0; i--)
          songs.add(distinctSongs.get(i));
      }
    }
    return songs;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    List songs = (List)result;
    super.onPostExecute(songs);
    if (songs != null)
    {
      this.activity.songs.clear();
      this.activity.songs.addAll(songs);
    }
    // showSingers is called even when the result is null.
    SingerSelectActivity.showSingers(this.activity, songs);
  }
}
