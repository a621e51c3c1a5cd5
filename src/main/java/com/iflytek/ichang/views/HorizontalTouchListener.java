/*
 * Sends every touch on the view to the list's gesture detector.
 */
package com.iflytek.ichang.views;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalTouchListener implements View.OnTouchListener
{

    private final HorizontalListView listView;

    HorizontalTouchListener(HorizontalListView listView)
    {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false lets the touched view's own onTouchEvent handle the event.
        boolean handled = listView.gestureDetector.onTouchEvent(event);
        return handled;
    }

}
