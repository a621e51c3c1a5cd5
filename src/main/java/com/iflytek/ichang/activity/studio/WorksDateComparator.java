package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Works;

import java.util.Comparator;

/**
 * Sorts works by date, newest first.
 */
final class WorksDateComparator
  implements Comparator
{
  final LocalRecordActivity activity;

  WorksDateComparator(LocalRecordActivity paramLocalRecordActivity)
  {
    this.activity = paramLocalRecordActivity;
  }

  // Newest works first
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    Works localWorks1 = (Works)paramObject1;
    Works localWorks2 = (Works)paramObject2;
    if (localWorks1.date < localWorks2.date)
      return 1;
    if (localWorks1.date > localWorks2.date)
      return -1;
    return 0;
  }
}
