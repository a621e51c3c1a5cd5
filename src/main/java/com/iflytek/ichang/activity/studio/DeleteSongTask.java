/*
 * Deletes one downloaded song in the background and, if that succeeds, removes its entry from the
 * activity's list. onPreExecute shows a waiting dialog, and doInBackground deletes the Song passed
 * as the first parameter. onPostExecute closes the dialog, drops the matching entry, refreshes the
 * adapter and shows the empty hint once the list is empty.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.views.HintType;

import java.util.Iterator;
import android.view.View;

final class DeleteSongTask extends IChangAsyncTask
{
  final DownloadedActivity activity;
  /**
   * Set in doInBackground so that onPostExecute can find the list entry by its uuid.
   */
  private Song deletedSong;

  DeleteSongTask(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  DeleteSongTask(DownloadedActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    Song song = (Song)params[0];
    deletedSong = song;
    return Boolean.valueOf(DownloadedActivity.deleteSong(this.activity, song));
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean deleted = (Boolean)result;
    super.onPostExecute(deleted);
    this.activity.dismissDialog();
    if (deleted.booleanValue())
    {
      // The list is changed here on the UI thread, together with the adapter.
      Iterator<Song> iterator = this.activity.songs.iterator();
      while (iterator.hasNext())
      {
        if (deletedSong.uuid.equals(iterator.next().uuid))
        {
          iterator.remove();
          // Only the first entry with a matching uuid is removed.
          break;
        }
      }
      this.activity.adapter.notifyDataSetChanged();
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
