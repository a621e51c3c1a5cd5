/*
 * Compares two Works objects solely by their date field.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Works;

import java.util.Comparator;

final class WorksDateComparator
  implements Comparator
{
  final LocalRecordActivity activity;

  WorksDateComparator(LocalRecordActivity activity)
  {
    this.activity = activity;
  }

  // Newest works first
  @Override
  public final int compare(Object left, Object right)
  {
    Works leftWorks = (Works)left;
    Works rightWorks = (Works)right;
    // Example: dates 5 and 8 give 1, so the work dated 8 sorts before the one dated 5; equal dates
    // give 0.
    if (leftWorks.date < rightWorks.date)
      return 1;
    if (leftWorks.date > rightWorks.date)
      return -1;
    return 0;
  }
}
