/*
 * Fades a mask on the works details screen as the list scrolls, unless the MV layout is in use or
 * the screen is finishing.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AbsListView;

final class WorksDetailsScrollListener implements AbsListView.OnScrollListener {
    final WorksDetailsActivity activity;

    WorksDetailsScrollListener(WorksDetailsActivity worksDetailActivity) {
        this.activity = worksDetailActivity;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItems, int totalCount) {
        if(this.activity.isMvLayout) {
        }
        else if(this.activity.isFinishing()) {
        }
        else {
            if(firstVisibleItem == 0 && absListView.getCount() != 0) {
                // fade the mask in as the first item scrolls out of view
                View v = absListView.getChildAt(0);
                if(v != null) {
                    // Alpha grows with how far the first row has scrolled off the top, so a top of
                    // -60 on a 200px row gives 0.3 × 255 = 76.
                    int alpha = (int)(((float)(-v.getTop())) / (((float)v.getHeight()) * 1f) * 255f);
                    this.activity.setMaskAlpha(alpha);
                }
            }
            else {
                // Any later first row, or an empty list, keeps the mask fully opaque.
                this.activity.setMaskAlpha(255);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int state) {
    }
}
