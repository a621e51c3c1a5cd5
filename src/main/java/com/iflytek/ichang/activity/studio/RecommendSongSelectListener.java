/*
 * Reacts to actions on a recommended song item and keeps the application's shared selected-song
 * set in step. canToggle removes a selected song or adds an unselected one. It returns true only
 * when the shared set actually changed, and in that case it updates the activity's finish button.
 * onItemClick opens the song list of the first artist named in the song's artist JSON array.
 */
package com.iflytek.ichang.activity.studio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.listitem.SongActionCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class RecommendSongSelectListener
  implements SongActionCallback
{
  final ListRecommendSongActivity activity;

  RecommendSongSelectListener(ListRecommendSongActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean canToggle(Song song)
  {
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
      // At most 100 songs can be selected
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
    {
      changed = false;
    }
    if (changed)
      this.activity.updateFinishButton();
    return changed;
  }

  @Override
  public final boolean onChoose(Song song)
  {
    // Choosing is not handled here, so false is returned for every song.
    return false;
  }

  @Override
  public final void onItemClick(Song song)
  {
    if (StringUtils.isNotBlank(song.artist))
    {
      JSONArray artists = JSON.parseArray(song.artist);
      if ((artists != null) && (!artists.isEmpty()))
      {
        String artist = artists.getString(0);
        if (StringUtils.isNotBlank(artist))
          SingerSongListActivity.start(this.activity, this.activity.mode, artist, song.singerHead);
      }
    }
  }
}
