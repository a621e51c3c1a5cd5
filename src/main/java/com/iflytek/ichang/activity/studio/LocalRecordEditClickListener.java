/*
 * Toggles the local record list between browsing and edit mode. Entering edit mode relabels the
 * right button 取消 and shows the header. Leaving relabels it 编辑, hides the header, resets the
 * select and delete controls, and clears every selection, both worksById and each work's isChoose
 * flag. The adapter is refreshed in either case.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ttk.chang.R;

final class LocalRecordEditClickListener
  implements View.OnClickListener
{
  final LocalRecordActivity activity;

  LocalRecordEditClickListener(LocalRecordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.isEditMode)
    {
      this.activity.rightButton.setText("取消");
      this.activity.isEditMode = true;
      this.activity.headerLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.rightButton.setText("编辑");
      this.activity.isEditMode = false;
      this.activity.headerLayout.setVisibility(View.GONE);
      this.activity.isSelectMode = false;
      this.activity.firstButton.setSelected(this.activity.isSelectMode);
      this.activity.secondButton.setSelected(false);
      this.activity.emptyText.setTextColor(this.activity.getResources().getColor(R.color.delete_unchoose));
      this.activity.emptyText.setText("删除");
      this.activity.worksById.clear();
      for (int i = 0; i < this.activity.works.size(); i++)
        this.activity.works.get(i).isChoose = false;
    }
    this.activity.adapter.notifyDataSetChanged();
  }
}
