/*
 * Toggles a song in the application-wide selection and refreshes the finish button whenever the
 * selection actually changes.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.listitem.SongActionCallback;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class SongSelectionCallback
  implements SongActionCallback
{
  final SingerSongListActivity activity;

  SongSelectionCallback(SingerSongListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean canToggle(Song song)
  {
    // Returns true only when the selection changed. Deselecting requires the song to be present;
    // selecting requires it to be absent and space left.
    boolean changed = true;
    if (song.isSelected)
    {
      if (IchangApplication.getInstance().containsSong(song.uuid))
        IchangApplication.getInstance().removeSong(song.uuid);
      else
        changed = false;
    }
    else if (!IchangApplication.getInstance().containsSong(song.uuid))
    {
      // Adding is allowed while 99 or fewer songs are held, so the cap is 100: a count of 99 adds
      // the 100th, and a count of 100 shows the limit toast.
      if (IchangApplication.getInstance().getSongCount() <= 99)
      {
        IchangApplication.getInstance().addSong(song);
      }
      else
      {
        ToastUtil.showShortToast(R.string.reached_max_song_limit);
        changed = false;
      }
    }
    else
      changed = false;
    if (changed)
      this.activity.updateFinishButton();
    return changed;
  }

  @Override
  public final boolean onChoose(Song song)
  {
    return false;
  }

  @Override
  public final void onItemClick(Song song)
  {
  }
}
