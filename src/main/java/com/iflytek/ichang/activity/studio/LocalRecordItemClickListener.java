package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.ItemClickCallback;

/**
 * Maps dialog rows to actions: 0 releases a single, 1 makes an MV.
 */
final class LocalRecordItemClickListener
  implements ItemClickCallback
{
  final LocalRecordWorksListener owner;

  LocalRecordItemClickListener(LocalRecordWorksListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClickItem(View view, int paramInt, Object paramObject)
  {
    Works localWorks = (Works)paramObject;
    if (paramInt == 0)
      this.owner.activity.uploadWithPreviewCover(localWorks);
    else if (1 == paramInt)
      this.owner.activity.uploadWithCustomCover(localWorks);
  }
}
