/*
 * Turns GestureDetector callbacks into actions on its HorizontalListView, reading and writing that
 * view's package-visible fields directly. Down and fling go to the view's own methods. A scroll
 * shifts the view's nextX by the gesture distance and requests a layout. A tap or long press maps
 * the touch point to a child and then to an adapter position.
 */
package com.iflytek.ichang.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final HorizontalListView listView;

  HorizontalGestureListener(HorizontalListView listView)
  {
    this.listView = listView;
  }

  public final boolean onDown(MotionEvent event)
  {
    return this.listView.onDown(event);
  }

  public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    return this.listView.onFling(velocityX);
  }

  public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    this.listView.disallowParentIntercept(true);
    this.listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
    this.listView.releaseTouchedChild();
    // distanceX is the previous X minus the current X, so a leftward drag increases nextX; the
    // requested layout applies the change.
    this.listView.nextX += (int)distanceX;
    this.listView.updateOverscroll(Math.round(distanceX));
    this.listView.requestLayout();
    return true;
  }

  public final boolean onSingleTapConfirmed(MotionEvent event)
  {
    this.listView.releaseTouchedChild();
    AdapterView.OnItemClickListener itemClickListener = this.listView.getOnItemClickListener();
    int childIndex = this.listView.getChildIndex((int)event.getX(), (int)event.getY());
    // An item tap goes to the item click listener and consumes the event. If no item was hit or no
    // item listener is set, the view-level click listener runs instead and false is returned.
    // blockTouchAction suppresses both.
    if ((childIndex >= 0) && (!this.listView.blockTouchAction))
    {
      View child = this.listView.getChildAt(childIndex);
      // Child indices count only attached children, so adding firstAdapterPosition converts them
      // to adapter positions.
      int position = childIndex + this.listView.firstAdapterPosition;
      if (itemClickListener != null)
      {
        itemClickListener.onItemClick(this.listView, child, position, this.listView.adapter.getItemId(position));
        return true;
      }
    }
    if ((this.listView.clickListener != null) && (!this.listView.blockTouchAction))
      this.listView.clickListener.onClick(this.listView);
    return false;
  }

  public final void onLongPress(MotionEvent event)
  {
    this.listView.releaseTouchedChild();
    int childIndex = this.listView.getChildIndex((int)event.getX(), (int)event.getY());
    if ((childIndex >= 0) && (!this.listView.blockTouchAction))
    {
      View child = this.listView.getChildAt(childIndex);
      AdapterView.OnItemLongClickListener itemLongClickListener = this.listView.getOnItemLongClickListener();
      if (itemLongClickListener != null)
      {
        int position = childIndex + this.listView.firstAdapterPosition;
        // Haptic feedback 0 is the long-press feedback, given only when the listener reports that
        // it handled the press.
        if (itemLongClickListener.onItemLongClick(this.listView, child, position, this.listView.adapter.getItemId(position)))
          this.listView.performHapticFeedback(0);
      }
    }
  }
}
