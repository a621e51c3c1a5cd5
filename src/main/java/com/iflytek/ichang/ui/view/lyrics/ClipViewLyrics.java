/*
 * Wraps a LyricsView that fills the frame and a LyricsController that share state: parsed lines go
 * to the controller, while the time offset and playback progress are pushed to both so their
 * timing agrees.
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

/**
 * 使用可裁剪方式显示歌词
 */
public class ClipViewLyrics extends FrameLayout {

    private int suspendCount = 0;

    private LyricsController lyricsController = null;
    private LyricsView lineView = null;
    private List<Sentence> lyricLines = null;
    private long position = 0;

    public ClipViewLyrics(Context context) {
        this(context, null, 0);
    }

    public ClipViewLyrics(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ClipViewLyrics(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The controller is built before the view because the view takes it, and the view then
        // becomes the controller's position source, so each refers to the other.
        lyricsController = new LyricsController(this);
        lineView = new LyricsView(getContext(), lyricsController);
        lyricsController.setPositionProvider(lineView);

        addView(lineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public final void setLyrics(Reader reader) {
        // Each call replaces the stored lines with a fresh parse of the reader.
        lyricLines = new LyricsParser().parse(reader, false);
        lyricsController.setLines(lyricLines);
    }

    public final LyricsController getController() {
        return lyricsController;
    }

    public final LyricsView getLineView() {
        return this.lineView;
    }

    @SuppressLint("WrongCall")
    final void refreshView() {
        // Scrolling is skipped while suspendCount is non-zero.
        if (suspendCount == 0) {
            lineView.scrollToCurrentLine();
        }
    }

    /**
     * 设置本地播放的时间差
     * @param position 时间差
     */
    public final void setPosition(long position){
        this.position = position;
        lineView.setTimeOffset(position);
        lyricsController.setTimeOffset(position);
    }

    public final void updateProgress(long progress){
        // progress is narrowed to int, so values past Integer.MAX_VALUE wrap around.
        lineView.setPlaybackTime((int)progress);
        lyricsController.setLineLimit((int)progress);
    }
}
