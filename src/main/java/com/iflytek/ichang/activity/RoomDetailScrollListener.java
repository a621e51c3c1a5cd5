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
        boolean flag;
        if(activity.fragments != null)
        {
            // currentPage must be a valid index into fragments.
            ScalableSubFragment scalablesubfragment = activity.fragments[activity.currentPage];
            if(scalablesubfragment != null)
                flag = scalablesubfragment.isContentReady();
            else
                flag = false;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void onScrollChanged(int i, int j)
    {
        // Scales the offset ratio to a toolbar alpha in 0..255
        float f = j;
        // For example, i=200 and j=-50 give |0.25|*255=63. If i is 0, the division gives Infinity,
        // which is clamped to 255 (or NaN when j is also 0, which casts to 0).
        int k = (int)(Math.abs(f / (float)i) * 255F);
        if(k < 0)
            k = 0;
        if(k > 255)
            k = 255;
        activity.setToolbarAlpha(k);
    }
}
