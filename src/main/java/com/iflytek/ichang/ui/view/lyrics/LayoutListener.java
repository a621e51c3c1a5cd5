/*
 * Callback that LyricsView invokes at the end of onSizeChanged, once its row sizes have been
 * recomputed.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface LayoutListener {
    void onLayoutChanged();
}
