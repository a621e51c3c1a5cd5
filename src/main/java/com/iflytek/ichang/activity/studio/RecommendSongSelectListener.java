package com.iflytek.ichang.activity.studio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.listitem.SongActionCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * Applies the app-wide song selection for recommended songs, with a limit of 100.
 */
final class RecommendSongSelectListener
  implements SongActionCallback
{
  final ListRecommendSongActivity activity;

  RecommendSongSelectListener(ListRecommendSongActivity paramListRecommendSongActivity)
  {
    this.activity = paramListRecommendSongActivity;
  }

  /**
   * Returns true only when the selection changed, and then refreshes the finish button.
   */
  @Override
  public final boolean canToggle(Song paramSong)
  {
    boolean bool = true;
    // A song marked selected but missing from the global set is left alone.
    if (paramSong.isSelected)
    {
      if (IchangApplication.getInstance().containsSong(paramSong.uuid))
        IchangApplication.getInstance().removeSong(paramSong.uuid);
      else
        bool = false;
    }
    else if (!IchangApplication.getInstance().containsSong(paramSong.uuid))
    {
      // At most 100 songs can be selected
      if (IchangApplication.getInstance().getSongCount() <= 99)
      {
        IchangApplication.getInstance().addSong(paramSong);
      }
      else
      {
        ToastUtil.showShortToast(R.string.reached_max_song_limit);
        bool = false;
      }
    }
    else
    {
      bool = false;
    }
    if (bool)
      this.activity.updateFinishButton();
    return bool;
  }

  @Override
  public final boolean onChoose(Song paramSong)
  {
    return false;
  }

  /**
   * Opens the first listed artist's song list when the artist string parses to a non-empty name.
   */
  @Override
  public final void onItemClick(Song paramSong)
  {
    if (StringUtils.isNotBlank(paramSong.artist))
    {
      JSONArray localArtists = JSON.parseArray(paramSong.artist);
      if ((localArtists != null) && (!localArtists.isEmpty()))
      {
        String str = localArtists.getString(0);
        if (StringUtils.isNotBlank(str))
          SingerSongListActivity.start(this.activity, this.activity.mode, str, paramSong.singerHead);
      }
    }
  }
}
