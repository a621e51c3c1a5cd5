/*
 * Pads a LyricsClipView with extra lines when its list is scrolled to the very top, then offsets
 * the content so the padding lines up with one lyrics line height.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;

final class LyricsScrollListener implements AbsListView.OnScrollListener {
    final LyricsClipView lyricsClipView;

    LyricsScrollListener(LyricsClipView lyricsClipView) {
        this.lyricsClipView = lyricsClipView;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view != null && view.getChildCount() > 0) {
            View firstChild = view.getChildAt(0);
            if (firstChild.getVisibility() == View.VISIBLE) {
                firstChild.getTop();
            }
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != null && view.getChildCount() > 0) {
            View firstChild = view.getChildAt(0);
            int top = firstChild.getTop();
            int height = firstChild.getHeight();
            // rows is the ceiling of lineHeight divided by the first child's height, the number of
            // rows one line height spans; height then becomes the surplus of those rows over
            // lineHeight.
            double rows = Math.ceil(this.lyricsClipView.lineHeight / height);
            height = (int) ((((double) height) * rows) - ((double) this.lyricsClipView.lineHeight));
            // Runs only when item 0 sits exactly at the top; the content is then scrolled by the
            // negated surplus.
            if (firstVisibleItem == 0 && top == 0) {
                int added = 0;
                while (((double) added) < rows) {
                    this.lyricsClipView.addLine();
                    added++;
                }
                this.lyricsClipView.contentView.scrollTo(0, -height);
            }
        }
    }
}
