/*
 * Toggles select-all on the downloaded list. Selecting rebuilds the uuid-to-song map from scratch
 * so it holds exactly the listed songs, and deselecting empties it. The delete button and label
 * then follow the map size: three selected songs show 删除（3） in the chosen colour, and an empty map
 * restores the plain label.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.R;

final class DownloadedSelectAllClickListener
  implements View.OnClickListener
{
  final DownloadedActivity activity;

  DownloadedSelectAllClickListener(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.selectAllChecked)
    {
      // Cleared first, so the map ends up with only the songs that are in the list now.
      this.activity.songsByUuid.clear();
      for (int i = 0; i < this.activity.songs.size(); i++)
      {
        this.activity.songs.get(i).isChoose = true;
        this.activity.songsByUuid.put(this.activity.songs.get(i).uuid, this.activity.songs.get(i));
      }
      this.activity.selectAllChecked = true;
    }
    else
    {
      this.activity.songsByUuid.clear();
      for (int j = 0; j < this.activity.songs.size(); j++)
        this.activity.songs.get(j).isChoose = false;
      this.activity.selectAllChecked = false;
    }
    this.activity.selectAllButton.setSelected(this.activity.selectAllChecked);
    // Checked on the map rather than the flag, so select-all on an empty list still leaves delete
    // unselected.
    if (!this.activity.songsByUuid.isEmpty())
    {
      this.activity.deleteButton.setSelected(true);
      this.activity.deleteTextView.setTextColor(this.activity.getResources().getColor(R.color.delete_choose));
      this.activity.deleteTextView.setText("删除（" + this.activity.songsByUuid.size() + "）");
    }
    else
    {
      this.activity.deleteButton.setSelected(false);
      this.activity.deleteTextView.setTextColor(this.activity.getResources().getColor(R.color.delete_unchoose));
      this.activity.deleteTextView.setText("删除");
    }
    this.activity.adapter.notifyDataSetChanged();
  }
}
