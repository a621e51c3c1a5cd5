/*
 * Draws the one lyric line whose time span contains the player's current time, read from a
 * TimeProvider plus an offset. The line is centered when it fits and shifted left as it progresses
 * when it is wider than the view. loadLyrics decrypts and parses a lyrics file into sentences;
 * start launches a LyricsRefreshThread given this view, and stop clears the playing flag.
 * enableWait, waitForSignal and signal form a monitor handshake: after enableWait, a thread in
 * waitForSignal blocks until loadLyrics parses a list or stop is called.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.lyrics.LyricsParser;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class TextLyrics extends View {

    private Paint textPaint;
    List<Sentence> lyrics = null;

    private boolean hasLyrics = false;
    // 绘制的基准点
    private int baseY = 0;
    // 获取播放器当前的位置
    private TimeProvider lyricSource;
    // 时间偏移
    private long timeOffset = 0;
    boolean isPrepared = false;
    boolean isPlaying = false;

    public TextLyrics(Context context) {
        this(context, null);
    }

    public TextLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(CommonUtils.dpToPx(getContext(), 14.0f));
        textPaint.setTypeface(Typeface.SANS_SERIF);
    }

    public final void prepare() {
        isPrepared = true;
    }

    public final boolean hasLyricsLoaded() {
        return hasLyrics;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!(lyricSource != null)) {
            return;
        }
        // Nothing is drawn without lyrics and the playing flag; the first sentence with begin <=
        // time < end is shown, so a time between sentences draws nothing.
        final long time = lyricSource.getTime() + timeOffset;
        boolean isFound = false;
        // 播放中
        if (hasLyrics && isPlaying) {
            // 查找当前时间对应的句子
            Sentence senList = null;
            if (lyrics != null) {
                for (Sentence sen : lyrics) {
                    if ((sen.getBegin() <= time) && (time < sen.getEnd())) {
                        senList = sen;
                        isFound = true;
                        break;
                    }
                }
            }
            if (isFound) {
                int viewWidth = getWidth();
                // 宽度太小不绘制
                if (viewWidth >= 10) {
                    // 计算歌词绘制的位置
                    float ex = 0;
                    // ex is the progress through the line, measured from the first tone's begin to
                    // the sentence end; a zero-length sentence, no tones, or a first tone starting
                    // at the end all count as fully sung (1).
                    if (senList.getBegin() == senList.getEnd() || senList.getToneCount() == 0
                            || senList.getEnd() == senList.getTone(0).getBegin()) {
                        ex = 1;
                    } else {
                        ex = (time - senList.getTone(0).getBegin()) * 1.0f / (senList.getEnd() - senList.getTone(0).getBegin());
                    }
                    String outputText = senList.getName();
                    int length = (int) textPaint.measureText(outputText);

                    // 计算基准点
                    if (baseY == 0) {
                        // Computed only while baseY is still 0, so the ascent box is vertically
                        // centered, e.g. height 60 and ascent 20 give (60-20)/2+20 = 40.
                        baseY = (getHeight() - getLineHeight()) / 2;
                        baseY += getLineHeight();
                    }
                    // 歌词宽度超过视图宽度时滚动显示
                    if (viewWidth < length) {
                        // Long lines stay left-aligned until the sung portion passes the view
                        // width, then slide left by the overflow: width 300, text 600 and ex 0.75
                        // give offset 450 and x = -150, while ex 0.4 gives 240 and x = 0.
                        int offset = (int) ((ex) * length);
                        if (offset > viewWidth) {
                            canvas.drawText(outputText, viewWidth - offset, baseY, textPaint);
                        } else {
                            canvas.drawText(outputText, 0, baseY, textPaint);
                        }
                    } else {
                        canvas.drawText(outputText, (viewWidth - length) / 2, baseY, textPaint);
                    }
                }
            }
        }
    }


    /**
     * 设置延迟
     *
     * @param offset 延迟
     */
    public final void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    private int getLineHeight() {
        // Line height is the font ascent alone, made positive and rounded up.
        int height = (int) Math.ceil(0 - textPaint.getFontMetrics().ascent);
        return height;
    }

    private String currentPath;

    /**
     * 载入歌词
     *
     * @param path
     */
    public final void loadLyrics(final String path) {
        if (EmptyUtils.isEmpty(path)) {
            return;
        }
        // The same path is loaded again only when the previous load produced no sentences.
        if (path.equals(currentPath)) {
            if (hasLyrics) {
                return;
            }
        }
        Reader lyricsReader = null;
        try {
            lyricsReader = new InputStreamReader(LyricsDecryptor.decryptStream(new FileInputStream(path)));
            // currentPath is recorded once the file has been opened, before parsing succeeds.
            currentPath = path;
            LyricsParser parser = new LyricsParser();
            lyrics = parser.parse(lyricsReader, false);
            if (lyrics == null || lyrics.size() == 0) {
                hasLyrics = false;
            } else {
                hasLyrics = true;
            }
            if (lyrics != null) {
                // 更新句子
                for (Sentence sentence : lyrics) {
                    // Each sentence text gets a trailing space, which is then included in the
                    // width measured by onDraw.
                    sentence.setName((sentence.getName() + " "));
                }
                // Wakes a waiter even for an empty list; a parse that returns null or throws
                // leaves isLoading set.
                signal();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (lyricsReader != null) {
                try {
                    lyricsReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 设置歌词的来源
     *
     * @param provider TimeProvider定位器
     */
    public final void setLyricSource(TimeProvider provider) {
        lyricSource = provider;
    }

    private Thread playThread;

    public final void start() {
        isPlaying = true;
        // Only one thread is created per start/stop cycle; stop drops the reference, so the next
        // start makes a new one.
        if (playThread == null) {
            playThread = new LyricsRefreshThread(this);
            playThread.start();
        }
    }

    public final void stop() {
        isPlaying = false;
        playThread = null;
        signal();
        invalidate();
    }

    private boolean isLoading = false;

    public final void enableWait() {
        isLoading = true;
    }

    /**
     * Package-visible interval, 50 by default and 300 after setSlowInterval.
     */
    int refreshInterval = 50;

    public final void setSlowInterval() {
        refreshInterval = 300;
    }

    /**
     * Blocks the calling thread on this view's monitor while the flag from enableWait is set; an
     * interruption is printed and the wait resumes.
     */
    final synchronized void waitForSignal() {
        while (isLoading) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the flag and wakes one thread waiting on this view's monitor.
     */
    private synchronized void signal() {
        isLoading = false;
        notify();
    }
}
