package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.views.HintType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import android.view.View;

/**
 * Deletes every selected song, then removes each deleted song from the displayed list.
 */
final class DeleteSelectedSongsTask extends IChangAsyncTask
{
  final DownloadedActivity activity;
  private final HashSet<String> deletedUuids = new HashSet<String>();

  DeleteSelectedSongsTask(DownloadedActivity paramDownloadedActivity)
  {
    this.activity = paramDownloadedActivity;
  }

  DeleteSelectedSongsTask(DownloadedActivity paramDownloadedActivity, byte paramByte)
  {
    this(paramDownloadedActivity);
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // Only the last song's outcome is returned, so an earlier failure is hidden when a later
    // delete succeeds, and an empty map returns false.
    boolean bool = false;
    Iterator localIterator = ((HashMap[])paramArrayOfObject)[0].entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      Song localSong1 = (Song)localEntry.getValue();
      bool = DownloadedActivity.deleteSong(this.activity, localSong1);
      // A failed delete keeps the song in the list.
      if (!bool)
        continue;
      // The list entry is dropped later, on the UI thread.
      deletedUuids.add(localSong1.uuid);
    }
    return Boolean.valueOf(bool);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Boolean localBoolean = (Boolean)paramObject;
    super.onPostExecute(localBoolean);
    // Drop the list entries of the deleted songs
    Iterator localIterator = this.activity.songs.iterator();
    while (localIterator.hasNext())
    {
      if (deletedUuids.contains(((Song)localIterator.next()).uuid))
        localIterator.remove();
    }
    this.activity.dismissDialog();
    if (localBoolean.booleanValue())
    {
      // Simulates a tap on the edit button, which, while edit mode is on, leaves edit mode and
      // clears the selection and flags.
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
