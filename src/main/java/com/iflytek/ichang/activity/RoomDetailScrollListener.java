package com.iflytek.ichang.activity;

import com.iflytek.ichang.fragment.ScalableSubFragment;
import com.iflytek.ichang.views.ScrollListener;

/**
 * Lets the header scroll only when the current page's content is ready.
 */
final class RoomDetailScrollListener
    implements ScrollListener
{
    final KTVRoomDetailActivity activity;

    RoomDetailScrollListener(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean canScroll()
    {
        boolean ready;
        if(activity.fragments != null)
        {
            // currentPage must be a valid index into fragments.
            ScalableSubFragment fragment = activity.fragments[activity.currentPage];
            if(fragment != null)
                ready = fragment.isContentReady();
            else
                ready = false;
        } else
        {
            ready = false;
        }
        return ready;
    }

    @Override
    public final void onScrollChanged(int maxScroll, int scrollY)
    {
        // Scales the offset ratio to a toolbar alpha in 0..255
        float offset = scrollY;
        // For example, maxScroll=200 and scrollY=-50 give |0.25|*255=63. If maxScroll is 0, the
        // division gives Infinity, which is clamped to 255 (or NaN when scrollY is also 0, which
        // casts to 0).
        int alpha = (int)(Math.abs(offset / maxScroll) * 255F);
        if(alpha < 0)
            alpha = 0;
        if(alpha > 255)
            alpha = 255;
        activity.setToolbarAlpha(alpha);
    }
}
