/*
 * Hosts the lyrics panel: a FrameLayout that builds a LyricsRefresher bound to itself and a
 * LyricsContainer given that refresher, added to fill the whole layout. refreshLyrics forwards to
 * the container only while displayMode is 0.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iflytek.ichang.lyrics.Sentence;

import java.util.List;

public class ViewLyrics extends FrameLayout {

    /**
     * 播放时 歌词面板模式
     */
    private int displayMode = 0;

    private LyricsRefresher lyricsListener = null;
    private LyricsContainer lyricsContainer = null;
    private List<Sentence> lyrics = null;

    public ViewLyrics(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lyricsListener = new LyricsRefresher(this);
        lyricsContainer = new LyricsContainer(getContext(), lyricsListener);
        addView(lyricsContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
    }

    public ViewLyrics(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Package-private; with a non-zero displayMode the call does nothing and the container is not
     * refreshed.
     */
    final void refreshLyrics() {
        if (displayMode != 0) {

            return;
        }
        lyricsContainer.refresh();
    }

}
