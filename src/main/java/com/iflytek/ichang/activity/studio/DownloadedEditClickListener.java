/*
 * Toggles the downloaded list between browsing and edit mode. Entering edit mode relabels the
 * right button 取消 and shows the toolbar. Leaving relabels it 编辑, hides the toolbar and clears
 * every selection, both the uuid map and each song's isChoose flag.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.R;

final class DownloadedEditClickListener
  implements View.OnClickListener
{
  final DownloadedActivity activity;

  DownloadedEditClickListener(DownloadedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.editMode)
    {
      this.activity.rightButton.setText("取消");
      this.activity.editMode = true;
      this.activity.toolbarLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      // Leaving edit mode resets the whole selection state
      this.activity.rightButton.setText("编辑");
      this.activity.editMode = false;
      this.activity.toolbarLayout.setVisibility(View.GONE);
      this.activity.selectAllChecked = false;
      this.activity.selectAllButton.setSelected(this.activity.selectAllChecked);
      this.activity.deleteButton.setSelected(false);
      this.activity.deleteTextView.setTextColor(this.activity.getResources().getColor(R.color.delete_unchoose));
      this.activity.deleteTextView.setText("删除");
      this.activity.songsByUuid.clear();
      for (int i = 0; i < this.activity.songs.size(); i++)
        this.activity.songs.get(i).isChoose = false;
    }
    // Runs in both branches so the list redraws after the mode or selection flags change.
    this.activity.adapter.notifyDataSetChanged();
  }
}
