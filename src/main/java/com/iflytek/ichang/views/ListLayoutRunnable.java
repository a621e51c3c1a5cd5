/*
 * A Runnable whose only action is to request a new layout of its HorizontalListView.
 */
package com.iflytek.ichang.views;

final class ListLayoutRunnable
  implements Runnable
{
  final HorizontalListView listView;

  ListLayoutRunnable(HorizontalListView listView)
  {
    this.listView = listView;
  }

  public final void run()
  {
    this.listView.requestLayout();
  }
}
