/*
 * Deletes a batch of selected downloaded songs off the UI thread, then prunes them from the
 * activity's list. doInBackground walks the map passed as its first parameter, deleting each song
 * through DownloadedActivity.deleteSong and recording the uuid of each success. onPostExecute
 * removes the list entries whose uuid was recorded and closes the waiting dialog. On success it
 * clicks the right button and shows the empty hint when no songs remain.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.views.HintType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import android.view.View;

final class DeleteSelectedSongsTask extends IChangAsyncTask
{
  final DownloadedActivity activity;
  /**
   * Filled by doInBackground and read only by onPostExecute, so list entries are matched by uuid
   * after all deletions have run.
   */
  private final HashSet<String> deletedUuids = new HashSet<String>();

  DeleteSelectedSongsTask(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  DeleteSelectedSongsTask(DownloadedActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    boolean deleted = false;
    // The parameter must be an array whose first element is a HashMap with Song values; its keys
    // are ignored.
    Iterator iterator = ((HashMap[])params)[0].entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      Song song = (Song)entry.getValue();
      deleted = DownloadedActivity.deleteSong(this.activity, song);
      if (!deleted)
        continue;
      // The list entry is dropped later, on the UI thread.
      deletedUuids.add(song.uuid);
    }
    return Boolean.valueOf(deleted);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean deleted = (Boolean)result;
    super.onPostExecute(deleted);
    // Drop the list entries of the deleted songs
    Iterator iterator = this.activity.songs.iterator();
    while (iterator.hasNext())
    {
      if (deletedUuids.contains(((Song)iterator.next()).uuid))
        iterator.remove();
    }
    this.activity.dismissDialog();
    if (deleted.booleanValue())
    {
      this.activity.rightButton.performClick();
      if (this.activity.songs.size() == 0)
      {
        this.activity.rightButton.setVisibility(View.GONE);
        this.activity.hintView.showState(HintType.NO_DOWNLOAD_SONG);
      }
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.showMessageDialog("正在删除，请等待...", true, null);
  }
}
