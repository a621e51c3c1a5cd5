/*
 * Lets the controller ask which lyric line is shown first, so it can report that line's start
 * time.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface LineIndexProvider {
    int getLineIndex();
}
