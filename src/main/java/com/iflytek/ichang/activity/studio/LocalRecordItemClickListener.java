/*
 * Handles the choice made in the dialog opened by LocalRecordWorksListener: position 0 uploads the
 * work with the preview cover, position 1 with a custom cover, and any other position does
 * nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.ItemClickCallback;

final class LocalRecordItemClickListener
  implements ItemClickCallback
{
  final LocalRecordWorksListener owner;

  LocalRecordItemClickListener(LocalRecordWorksListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClickItem(View view, int position, Object data)
  {
    Works works = (Works)data;
    if (position == 0)
      this.owner.activity.uploadWithPreviewCover(works);
    else if (1 == position)
      this.owner.activity.uploadWithCustomCover(works);
  }
}
