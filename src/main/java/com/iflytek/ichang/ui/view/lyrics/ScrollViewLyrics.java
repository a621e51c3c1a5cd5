/*
 * Wraps a LyricsSurfaceView that fills the frame and a ScrollLyricsRefresher that drives it:
 * parsed lines go to the refresher, and a playback offset is pushed to both the view and the
 * refresher.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iflytek.ichang.lyrics.LyricsParser;
import com.iflytek.ichang.lyrics.Sentence;

import java.io.Reader;
import java.util.List;

public class ScrollViewLyrics extends FrameLayout {

    private int suspendCount = 0;

    private ScrollLyricsRefresher lyricsController = null;
    private LyricsSurfaceView scrollView = null;
    private List<Sentence> lyricLines = null;
    private long position = 0;

    public ScrollViewLyrics(Context context) {
        this(context, null, 0);
    }

    public ScrollViewLyrics(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ScrollViewLyrics(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The refresher is created first because the surface view takes it, then gets the view as
        // its target, so each holds the other.
        lyricsController = new ScrollLyricsRefresher(this);
        scrollView = new LyricsSurfaceView(getContext(), lyricsController);
        lyricsController.setTarget(scrollView);

        addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public final void setLyrics(Reader reader) {
        // Each call replaces the stored lines with a fresh parse of the reader.
        lyricLines = new LyricsParser().parse(reader, false);
        lyricsController.setLines(lyricLines);
    }

    public final ScrollLyricsRefresher getController() {
        return lyricsController;
    }

    public final LyricsSurfaceView getScrollView() {
        return this.scrollView;
    }

    @SuppressLint("WrongCall")
    final void refreshView() {
        // Redraws only while suspendCount is zero.
        if (suspendCount == 0) {
            scrollView.refreshLyrics();
        }
    }

    /**
     * 设置本地播放的时间差
     * @param position 时间差
     */
    public final void setPosition(long position){
        // The same offset becomes the view's lyric delay and the refresher's seek position, so
        // both work from one value.
        this.position = position;
        scrollView.setLyricDelay(position);
        lyricsController.setSeekPosition(position);
    }

}
