package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored songs in the background, filters them through the activity, and hands back the
 * result reversed.
 */
final class SingerSongsLoadTask extends IChangAsyncTask
{
  final SingerSelectActivity activity;

  SingerSongsLoadTask(SingerSelectActivity paramSingerSelectActivity)
  {
    this.activity = paramSingerSelectActivity;
  }

  /**
   * The byte parameter is unused and only selects this constructor.
   */
  SingerSongsLoadTask(SingerSelectActivity paramSingerSelectActivity, byte paramByte)
  {
    this(paramSingerSelectActivity);
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    List localList = AppComponents.dataManager.queryAll(Song.class);
    if (localList != null)
    {
      List localList2 = SingerSelectActivity.distinctByArtist(localList);
      // When the filtered list is empty, the result is an empty list rather than null.
      localList = new ArrayList();
      // copy in reverse order
      if (EmptyUtils.isNotEmpty(localList2))
      {
        for (int i = localList2.size() - 1; i >= 0; i--)
          localList.add(localList2.get(i));
      }
    }
    return localList;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    List localList = (List)paramObject;
    super.onPostExecute(localList);
    // A null result, meaning nothing was stored, leaves songs unchanged, but the activity still
    // gets the null.
    if (localList != null)
    {
      this.activity.songs.clear();
      this.activity.songs.addAll(localList);
    }
    SingerSelectActivity.showSingers(this.activity, localList);
  }
}
