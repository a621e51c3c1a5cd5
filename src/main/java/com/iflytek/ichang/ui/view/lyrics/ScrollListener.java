/*
 * LyricsView calls this on each drag step and, when a drag ends, reports whether scrolling is
 * allowed.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface ScrollListener {
    void setScrollable(boolean scrollable);

    void onDragged();
}
