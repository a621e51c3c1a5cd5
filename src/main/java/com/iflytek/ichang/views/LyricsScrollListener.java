package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pads the lyrics list with extra lines when it sits at the very top, so the first lyric can
 * scroll into place.
 */
final class LyricsScrollListener implements AbsListView.OnScrollListener {
    final LyricsClipView lyricsClipView;

    LyricsScrollListener(LyricsClipView lyricsClipView) {
        this.lyricsClipView = lyricsClipView;
    }

    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (absListView != null && absListView.getChildCount() > 0) {
            View childAt = absListView.getChildAt(0);
            if (childAt.getVisibility() == 0) {
                // Reads the first child's top without using the result.
                childAt.getTop();
            }
        }
    }

    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (absListView != null && absListView.getChildCount() > 0) {
            View childAt = absListView.getChildAt(0);
            int top = childAt.getTop();
            int height = childAt.getHeight();
            // Number of rows needed to cover one lyric line height, rounded up; a zero-height
            // child makes this infinite.
            double ceil = Math.ceil(this.lyricsClipView.lineHeight / height);
            // Leftover pixels of those rows beyond one line height, e.g. rows of 30 for a line of
            // 50 need 2 rows, leaving 10.
            height = (int) ((((double) height) * ceil) - ((double) this.lyricsClipView.lineHeight));
            // Only when the first item is flush with the top, so padding is not added while
            // scrolling mid-list.
            if (i == 0 && top == 0) {
                int i4 = 0;
                while (((double) i4) < ceil) {
                    this.lyricsClipView.addLine();
                    i4++;
                }
                // Scrolls up by the leftover so the padding lines fill exactly one line height.
                this.lyricsClipView.contentView.scrollTo(0, -height);
            }
        }
    }
}
