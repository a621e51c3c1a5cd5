/*
 * Renders karaoke lyrics on a transparent SurfaceView that sits above the window. The current line
 * fills from left to right as each word is sung, dimmed neighbouring lines surround it, and a
 * countdown icon shows in the top row during the five seconds before the time set by
 * setCountdownEnd. Each drawFrame call reads the time, from the PlaybackClock when following
 * playback and otherwise from the value given to setPlaybackPosition. It then finds the current
 * line and word in the Sentence list, gives the ScrollAnimator a new target when the line changes,
 * and repaints. Line, word, scroll and redraw state live in fields shared by drawFrame, the seek
 * methods and reset, and drawFrame, release and surfaceDestroyed are synchronized on the view.
 * setLyrics must be called before anything is drawn, and parseLyricsFile builds such a list from
 * an encrypted lyrics file.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.lyrics.LyricsParser;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.lyrics.Tone;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 点唱歌词视图，继承自SurfaceView，实现SurfaceHolder.Callback接口。
 * 负责歌词的渲染、滚动动画效果等，是一个自定义的歌词显示控件。
 */
public class SongRecordLyrics extends SurfaceView implements SurfaceHolder.Callback, LyricsDrawer {

    /**
     * 滚动偏移量
     */
    private float mScrollOffset = 0.0F;

    /**
     * 阴影偏移
     */
    private final int shadowOffset;

    /**
     * 倒计时图标
     */
    private Drawable[] countdownDrawables;

    /**
     * 当前倒计时图标
     */
    private Drawable countdownDrawable = null;

    /**
     * 列宽度
     */
    private int columnWidth = 0;

    /**
     * 顶部边距
     */
    private int topPadding = 0;

    /**
     * 歌词列表
     */
    private List<Sentence> lyricLines;

    /**
     * SurfaceHolder
     */
    private SurfaceHolder holder;

    /**
     * Canvas
     */
    private Canvas canvas;

    /**
     * 画笔
     */
    private Paint linePaint = null;

    /**
     * 清除画笔
     */
    private Paint clearPaint = null;

    /**
     * 活动画笔
     */
    private Paint activePaint = null;

    /**
     * 暗色画笔
     */
    private Paint dimPaint = null;

    /**
     * Surface是否准备好
     */
    private volatile boolean isSurfaceReady = false;

    /**
     * 每屏行数
     */
    private int linesPerScreen = 5;

    /**
     * 歌词字号
     */
    private int lineTextSize = 25;

    /**
     * 暗色歌词字号
     */
    private int dimTextSize = (int) (lineTextSize * 0.8F);

    /**
     * 行间距
     */
    private int lineHeight = 14;

    /**
     * scrollY
     */
    private float scrollY = 0.0F;

    /**
     * 上一次高亮索引
     */
    private int lastHighlightIndex;

    /**
     * 完整行宽度
     */
    private float fullLineWidth;

    /**
     * 前缀宽度
     */
    private float prefixWidth;

    /**
     * 底层行文本
     */
    private String baseLineText = null;

    /**
     * 活动行文本
     */
    private String activeLineText = null;

    /**
     * 上一行
     */
    private Sentence lastLine = null;

    /**
     * 背景行文本
     */
    private String bgLineText = null;

    /**
     * 背景行宽度
     */
    private float bgLineWidth = 0.0F;

    /**
     * 高亮字宽度
     */
    private float highlightWordWidth;


    /**
     * LyricsRenderLoop
     */
    private LyricsRenderLoop mController;

    /**
     * Same ScrollAnimator instance as scrollAnimator, since both are assigned together in the
     * constructor; drawFrame reads the per-frame offset through this interface and subtracts it
     * from scrollY.
     */
    private ScrollOffsetSource scrollSource = null;

    /**
     * 是否使用播放进度同步
     */
    private boolean mFollow = true;


    /**
     * Opaque white by default; findLineIndex replaces it with the line's getColor() whenever that
     * is non-zero, and drawHighlightLine copies it into colors[1] and linePaint.
     */
    private int mHighlightColor = 0xFFFFFFFF;

    /**
     * Default for colors[0] and activePaint; findLineIndex replaces it with the line's
     * getHighlightIndex() value when the line has a non-zero color.
     */
    private int mUnhighlightColor = Color.parseColor("#EB2896");

    /**
     * 当前行对象
     */
    private Sentence mLine = null;

    /**
     * Set by setPlaybackPosition and seekToTime. The next drawFrame that reaches the scroll step
     * moves straight to the current line with a zero-duration animation instead of the 300 ms
     * step, then clears this flag.
     */
    private boolean seekPending = false;

    /**
     * Counts the frames fully cleared since the last line change or scroll; once it reaches 3
     * while redrawAll is set, full redraws stop.
     */
    private int clearFrameCount = 0;

    /**
     * While true, each frame clears the whole surface and redraws the dim lines. While false, only
     * the top strip and the highlighted row are cleared and repainted, and the rest of the
     * previous frame stays on the surface.
     */
    private boolean redrawAll = true;

    /**
     * Bounds of the countdown icon (this and the next three fields), -1 until the first countdown
     * frame computes them from that frame's row position; reset() does not touch them, so later
     * countdowns reuse the same bounds.
     */
    private int countdownLeft = -1;

    private int countdownTop = -1;

    private int countdownBottom = -1;

    private int countdownRight = -1;

    /**
     * 当前行索引
     */
    private int currentLineIndex = 0;

    /**
     * 播放进度
     */
    private long mProgress = 0;

    /**
     * 当前时间
     */
    private long mTime = 0;

    /**
     * Time range of the current line, begin inclusive and end exclusive; both are 0 after reset,
     * so the next frame falls through to a full line search from index 0.
     */
    private long currentLineBegin = 0;

    private long currentLineEnd = 0;

    /**
     * Index of the word being sung among the current line's tones; it and the next two fields are
     * updated by updateCurrentWord and by the line-change branch of drawFrame.
     */
    private int currentWordIndex = 0;

    private long currentWordBegin = 0;

    private long currentWordEnd = 0;

    /**
     * Filled fraction of the current word, from 0 to 1, computed as (time - wordBegin) / (wordEnd
     * - wordBegin); time 1100 in a word running from 1000 to 1400 gives 0.25.
     */
    private float currentWordProgress = 0;

    /**
     * 倒计时结束时间
     */
    private long mTreble = 0;

    /**
     * 播放位置提供者
     */
    private PlaybackClock flytekPlayerTime;

    /**
     * Gradient colors for the highlighted line: text left of the fill edge takes colors[0] and
     * text right of it takes colors[1]; drawHighlightLine reloads both from the color fields
     * before each draw.
     */
    private final int[] colors = {mUnhighlightColor, mHighlightColor};
    /**
     * Stops at 0 and 0.01 with CLAMP tiling put the whole color change inside the first 1% of the
     * one-pixel gradient span, so the fill edge is hard.
     */
    private final float[] positions = {0.0F, 0.01F};
    /**
     * Rebuilt on every highlighted-line draw, because the fill edge moves each frame.
     */
    private Shader mShader;

    /**
     * 重置
     */
    public final void reset() {
        // Returns line, word and scroll state to the start and forces a full redraw. Called on
        // surface creation and destruction and whenever the followed clock reports position 0;
        // lyrics, colors, countdown bounds and seekPending are left as they are.
        scrollY = 0.0F;
        currentLineIndex = 0;
        currentWordBegin = 0;
        currentWordEnd = 0;
        currentWordIndex = 0;
        currentLineBegin = 0;
        currentLineEnd = 0;
        mProgress = 0;
        currentWordProgress = 0.0F;
        scrollAnimator.reset();
        mScrollOffset = 0.0F;
        clearFrameCount = 0;
        lastIndex = 0;
        redrawAll = true;
    }

    /**
     * 释放资源
     */
    public final synchronized void release() {
        // Marks the surface unusable so later drawFrame calls return at once, then detaches each
        // countdown drawable's callback; being synchronized, it waits for a frame in progress to
        // finish.
        this.isSurfaceReady = false;
        for (Drawable wordDrawable : countdownDrawables) {
            if (wordDrawable != null) wordDrawable.setCallback(null);
        }
    }

    /**
     * 构造函数。
     */
    public SongRecordLyrics(Context context, AttributeSet attrs) {
        // Registers for surface callbacks and makes the surface transparent and ordered above the
        // window, so only painted pixels cover what lies beneath; text sizes converted from dp
        // here override the pixel defaults in the field initialisers.
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this); // 添加Surface监听
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        mController = new LyricsRenderLoop();
        mController.setRenderer(this);

        shadowOffset = CommonUtils.dpToPx(this.getContext(), 1.0F);
        lineTextSize = CommonUtils.dpToPx(this.getContext(), 22.0F);
        dimTextSize = (int) (lineTextSize * 0.8F);
        lineHeight = CommonUtils.dpToPx(this.getContext(), 14.0F);

        // Neighbouring lines are drawn centred, at 80% of the highlight text size, half
        // transparent, with a one-dp black shadow below.
        dimPaint = new Paint();
        dimPaint.setTextAlign(Paint.Align.CENTER);
        dimPaint.setColor(Color.WHITE);
        dimPaint.setAntiAlias(true);
        dimPaint.setDither(true);
        dimPaint.setTextSize(dimTextSize);
        dimPaint.setAlpha(127);
        dimPaint.setTypeface(Typeface.DEFAULT);
        dimPaint.setShadowLayer(1.0F, 0.0F, shadowOffset, Color.BLACK);

        // Paints the whole current line in the base pass; it is centre aligned, so the x passed to
        // drawText is the line's midpoint.
        linePaint = new Paint();
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(lineTextSize);
        linePaint.setColor(Color.WHITE);
        linePaint.setTypeface(Typeface.DEFAULT);

        // Paints the sung-part overlay; it is left aligned and bold, so the x passed to drawText
        // is the line's left edge.
        activePaint = new Paint();
        activePaint.setTextAlign(Paint.Align.LEFT);
        activePaint.setAntiAlias(true);
        activePaint.setTextSize(lineTextSize);
        activePaint.setColor(this.mHighlightColor);
        activePaint.setTypeface(Typeface.DEFAULT_BOLD);

        // The CLEAR transfer mode erases pixels to transparent; it wipes the top strip and the
        // highlighted row before they are repainted.
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);

        // Five countdown icons indexed by whole seconds remaining, 0 to 4.
        this.countdownDrawables = new Drawable[5];
        this.countdownDrawables[0] = getResources().getDrawable(R.drawable.icon_lyric_1);
        this.countdownDrawables[1] = getResources().getDrawable(R.drawable.icon_lyric_2);
        this.countdownDrawables[2] = getResources().getDrawable(R.drawable.icon_lyric_3);
        this.countdownDrawables[3] = getResources().getDrawable(R.drawable.icon_lyric_4);
        this.countdownDrawables[4] = getResources().getDrawable(R.drawable.icon_lyric_5);
        // One ScrollAnimator serves both as the animation driver and as the offset source read on
        // each frame.
        this.scrollSource = this.scrollAnimator = new ScrollAnimator();
    }

    /**
     * 设置播放位置提供者。
     */
    public final void setPositionProvider(PlaybackClock provider) {
        // When set and follow mode is on, drawFrame takes mProgress from this clock on every
        // frame.
        flytekPlayerTime = provider;
    }

    /**
     * 设置歌词列表。
     */
    public final void setLyrics(List<Sentence> sentences) {
        // Stored as given; drawFrame returns without drawing while this is null, and line and
        // scroll state are not reset here.
        this.lyricLines = sentences;
    }

    /**
     * 根据给定的索引获取对应的歌词行。
     */
    public final Sentence getLine(int index) {
        // Returns null for a missing list or for an index outside 0 to size - 1.
        if (this.lyricLines != null && index >= 0 && index < this.lyricLines.size()) {
            return this.lyricLines.get(index);
        }
        return null;
    }

    public final void setPlaybackPosition(long mills) {
        // Negative positions are clamped to 0. In follow mode with a clock set, the next drawFrame
        // overwrites this value with the clock's position.
        if (mills < 0) {
            mills = 0;
        }
        this.mProgress = mills;
        this.seekPending = true;
        new SongRecordRefreshTask(this).execute();
    }

    /**
     * 跳转到指定时间位置。
     */
    public final void seekToTime(long time) {
        // mTime is read only by the countdown check, and only when follow mode is off; line and
        // word tracking still use mProgress.
        this.mTime = time;
        this.seekPending = true;
        new SongRecordSyncTask(this).execute();
    }

    /**
     * 切换是否使用播放进度同步。
     */
    public final void setFollowPlayback(boolean follow) {
        // With follow off, drawFrame uses mProgress as last set by setPlaybackPosition, and the
        // countdown uses mTime.
        this.mFollow = follow;
    }

    /**
     * 设置倒计时结束时间。
     */
    public final void setCountdownEnd(long end) {
        // The countdown icon shows while the time is at most 5000 ms before this value and stops
        // once the value is reached.
        this.mTreble = end;
    }

    /**
     * 获取当前行索引。
     */
    public final int getCurrentLineIndex() {
        // Can equal getLineCount() after the last line has been passed.
        return this.currentLineIndex;
    }

    /**
     * 获取歌词总行数。
     */
    public final int getLineCount() {
        return this.lyricLines != null ? this.lyricLines.size() : 0;
    }

    /**
     * 绘制歌词。
     */
    @Override
    public final synchronized void drawFrame() {
        // Nothing is drawn until the surface exists and lyrics are set; if lockCanvas returns
        // null, the frame is skipped without unlocking.
        if (!this.isSurfaceReady) {
            return;
        }
        if (this.lyricLines == null) {
            return;
        }
        canvas = holder.lockCanvas();
        if (canvas == null) return;
        try {

            int foundIndex = 0;
            boolean passedLastLine = false;
            // 使用播放时间同步
            if (this.mFollow && flytekPlayerTime != null) {

                // A clock position of exactly 0 is taken as a restart: reset() drops line, word
                // and scroll state before the search below.
                this.mProgress = flytekPlayerTime.getPosition();

                if (this.mProgress == 0) {
                    reset();
                }
            }

            // While the time stays inside the current line, only the word is updated: the search
            // runs forward from the current word once it has ended, and from word 0 up to it if
            // the time moved backwards.
            if (this.mProgress >= this.currentLineBegin && this.mProgress < this.currentLineEnd) {
                if (this.mProgress >= this.currentWordBegin && this.mProgress < this.currentWordEnd) {
                } else if (this.mProgress >= this.currentWordEnd) {
                    updateCurrentWord(this.currentWordIndex, -1);
                } else {
                    updateCurrentWord(0, this.currentWordIndex);
                }
            } else {
                // 切换到下一行
                if (this.mProgress >= this.currentLineEnd) {
                    foundIndex = findLineIndex(this.currentLineIndex, lyricLines.size());
                } else {
                    foundIndex = findLineIndex(0, this.currentLineIndex);
                }

                // If no line matched while the last line was current, the index moves one past the
                // end; the progress update below is skipped and the validity check then ends the
                // frame before any painting.
                if (foundIndex == -1 && this.currentLineIndex == (this.lyricLines.size() - 1)) {
                    // 已越过最后一行
                    currentLineIndex++;
                    passedLastLine = true;
                } else {
                    // 滚动到下一行
                    this.currentWordIndex = 0;
                    // A new line was found, or the search failed before the last line; the word
                    // state is cleared and the word being sung at the current time is looked up.
                    this.currentWordBegin = 0;
                    this.currentWordEnd = 0;

                    if (lyricLines != null && lyricLines.size() > 0 && currentLineIndex >= 0 && currentLineIndex < lyricLines.size()) {
                        Sentence line = lyricLines.get(currentLineIndex);
                        if (line != null) {
                            int size = line.getToneCount();
                            boolean wordFound = false;

                            for (int i = 0; i < size; i++) {
                                Tone word = line.getTone(i);
                                if (word != null) {
                                    long begin = word.getBegin();
                                    long end = word.getEnd();
                                    if (begin <= this.mProgress && end > this.mProgress) {
                                        // 处理活装当前词汇
                                        this.currentWordBegin = begin;
                                        this.currentWordEnd = end;
                                        this.currentWordIndex = i;
                                        wordFound = true;
                                        break;
                                    }
                                }
                            }
                            // 没有正在唱的词时，取最后一个已唱完的词
                            if (!wordFound && currentLineIndex > 0) {
                                // When the time falls between the words of a line after the first,
                                // the last word already finished counts as fully sung, so the fill
                                // does not drop back to the line start.
                                for (int i = size - 1; i >= 0; i--) {
                                    Tone word = line.getTone(i);
                                    if (word != null) {
                                        long end = word.getEnd();
                                        if (this.mProgress >= end) {
                                            this.currentWordBegin = word.getBegin();
                                            this.currentWordEnd = end;
                                            this.currentWordIndex = i;
                                            this.currentWordProgress = 1.0F;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Word index 0 always starts with an empty fill, even when the fallback above
                    // picked word 0.
                    if (this.currentWordIndex == 0) {
                        this.currentWordProgress = 0.0F;
                    }
                    // A line change invalidates everything drawn so far, so the next frames clear
                    // and redraw the whole surface.
                    this.redrawAll = true;
                    this.clearFrameCount = 0;
                }
            }

            if (!passedLastLine) {
                if (isCurrentLineValid()) {
                    // 更新进度
                    if (this.mProgress >= this.currentWordBegin && this.mProgress < this.currentWordEnd) {
                        // The word fill is a fraction of the word's duration; while the line index
                        // is valid, a time outside the word keeps the previous fraction.
                        this.currentWordProgress = (this.mProgress - this.currentWordBegin + 0.0F) * 1.0f / (this.currentWordEnd - this.currentWordBegin);
                    }
                } else {
                    // Reached only when the index is out of range without the last line having
                    // been passed; the fill is clamped to 1, and set to 1 once the word has ended.
                    if (this.mProgress >= this.currentWordBegin && this.mProgress <= this.currentWordEnd) {
                        this.currentWordProgress = (this.mProgress - this.currentWordBegin + 0.0F) * 1.0f / (this.currentWordEnd - this.currentWordBegin);
                        if (currentWordProgress > 1) {
                            this.currentWordProgress = 1;
                        }
                    } else if (this.mProgress > this.currentWordEnd) {
                        // 满
                        this.currentWordProgress = 1;
                    }
                }
            }

            // Past the last line, the finally block still records lastIndex and posts the canvas.
            if (!isCurrentLineValid()) {
                return;
            }

            // 更新滚动动画
            if (!this.seekPending) {
                // A line change since the previous frame starts a scroll: scrollY first snaps to
                // the previous line's resting position, then the animator gets the distance from
                // the old target to the new one.
                if (lastIndex != currentLineIndex) {
                    scrollY = -(int) (lastIndex * (lineTextSize + lineHeight) + 0.1F);
                    float scrollOffset = this.currentLineIndex * (lineTextSize + lineHeight);
                    scrollAnimator.addProgress(scrollOffset - mScrollOffset);
                    mScrollOffset = scrollOffset;
                    // A one-line step forward animates over 300 ms; jumps of several lines, or
                    // backwards, move at once.
                    if (this.currentLineIndex - lastIndex != 1) {
                        scrollAnimator.setDuration(0L);
                    } else {
                        scrollAnimator.setDuration(300L);
                    }
                    scrollAnimator.start();
                }
            } else {
                // After a seek the scroll goes straight to the new line's target, whether or not
                // the index changed.
                float scrollOffset = this.currentLineIndex * (lineTextSize + lineHeight);
                scrollAnimator.addProgress(scrollOffset - mScrollOffset);
                mScrollOffset = scrollOffset;
                scrollAnimator.setDuration(0L);
                scrollAnimator.start();
            }
            this.seekPending = false;

            // scrollY moves by the offset the animator reports for this frame, and lineTop adds
            // scrollY to every row position.
            this.scrollY = this.scrollY - this.scrollSource.getScrollOffset();
            // 画倒数...
            float paddingTop = lineTop(this.currentLineIndex);

            // The countdown shows while 0 < end - now <= 5000 ms, where now is mProgress when
            // following playback and mTime otherwise.
            if (this.mTreble - (this.mFollow ? this.mProgress : this.mTime) <= 5000L &&
                    (this.mFollow ? this.mProgress : this.mTime) < this.mTreble) {
                // The icon index is the whole seconds remaining: 3200 ms left gives (int) 3200 /
                // 1000 = 3, and exactly 5000 ms maps to the last icon rather than index 5.
                this.countdownDrawable = this.mTreble - (this.mFollow ? this.mProgress : this.mTime) == 5000L ?
                        this.countdownDrawables[4] :
                        this.countdownDrawables[(int) (this.mTreble - (this.mFollow ? this.mProgress : this.mTime)) / 1000];

                if (this.countdownLeft == -1) {
                    // The bounds centre the icon horizontally in the view and put its bottom at
                    // the current row's text bottom plus half the line spacing. They are computed
                    // once, from the first countdown frame's scroll position.
                    this.countdownLeft = (this.columnWidth - this.countdownDrawable.getMinimumWidth()) / 2;
                    this.countdownTop = (int) paddingTop + (this.lineTextSize - this.countdownDrawable.getMinimumHeight()) + this.lineHeight / 2;
                    this.countdownRight = (int) (this.countdownDrawable.getMinimumWidth() + this.countdownLeft);
                    this.countdownBottom = (int) (this.countdownDrawable.getMinimumHeight() + paddingTop + (this.lineTextSize - this.countdownDrawable.getMinimumHeight()) + this.lineHeight / 2);
                }
                this.countdownDrawable.setBounds(this.countdownLeft, this.countdownTop, this.countdownRight, this.countdownBottom);
                // The one-row top strip is wiped on every frame whether or not an icon is drawn,
                // so the icon disappears once the countdown ends.
                canvas.drawRect(0, 0, getWidth(), this.lineTextSize + this.lineHeight, this.clearPaint);
                this.countdownDrawable.draw(canvas);
            } else {
                canvas.drawRect(0, 0, getWidth(), this.lineTextSize + this.lineHeight, this.clearPaint);
            }
            // 暗帧
            if (-this.scrollY < this.mScrollOffset) {
                // Until the scroll reaches its target, every frame clears the whole surface and
                // the redraw counter restarts.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                this.redrawAll = true;
                this.clearFrameCount = 0;
            } else {
                // After a line change or scroll, three frames are fully cleared and redrawn
                // (counter 1, 2, 3). On the fourth the counter is 3, so full redraws stop and
                // later frames repaint only the highlighted row.
                if (this.redrawAll && (this.clearFrameCount % 3 == 0) && this.clearFrameCount > 0) {
                    // 不进行渐变效果
                    this.redrawAll = false;
                    this.clearFrameCount = 0;
                } else {
                    if (this.redrawAll) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        this.clearFrameCount++;
                    }
                }
            }

            int start = 0;
            int end = lyricLines.size();

            // On the first line no earlier line is shown: rows start one below the top strip at
            // lineTop(i + 1), and at most linesPerScreen - 1 lines are drawn.
            if (this.currentLineIndex == start) {
                for (int i = this.currentLineIndex; i < this.currentLineIndex + this.linesPerScreen - 1 && i < end; i++) {
                    this.mLine = lyricLines.get(i);
                    if (i == start) {
                        int top = (int) lineTop(i + 1);
                        int left = 0;
                        // Only the highlighted row is erased before repainting, since its fill
                        // changes on every frame.
                        canvas.drawRect(left, top, getWidth(), this.lineTextSize + top + this.lineHeight, clearPaint);
                        drawHighlightLine(this.mLine, canvas, top);
                    } else {
                        if (this.redrawAll) {
                            drawDimLine(this.mLine, canvas, lineTop(i + 1));
                        }
                    }
                }
            } else {

                // For any current index of 1 or more this gives currentLineIndex - 1, so drawing
                // starts one line above the current line.
                start = currentLineIndex > 1 ? currentLineIndex - 1 : 0;// 屏幕中间和滚动效果，第2行时，向上滚一行

                for (int i = start; i < this.linesPerScreen + start && i < end; i++) {
                    this.mLine = lyricLines.get(i);
                    // The previous line is drawn only while the scroll is still short of its
                    // target; once it settles, the following full clears remove it.
                    if (i - currentLineIndex == -1) {
                        if (this.redrawAll) {
                            if (this.mScrollOffset > -this.scrollY) {
                                drawDimLine(this.mLine, canvas, lineTop(i + 1));
                            }
                        }
                    } else if (i - this.currentLineIndex == 0) {
                        // 画高亮行
                        int top = (int) lineTop(i + 1);
                        int left = 0;
                        canvas.drawRect(left, top, getWidth(), this.lineTextSize + top + this.lineHeight, clearPaint);
                        drawHighlightLine(this.mLine, canvas, top);
                    } else {
                        if (this.redrawAll) {
                            drawDimLine(this.mLine, canvas, lineTop(i + 1));
                        }
                    }
                }
            }
        } finally {
            // lastIndex is recorded even on early returns, so the next frame compares against this
            // frame's line when it decides whether to scroll.
            lastIndex = currentLineIndex;
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * 计算给定索引的歌词行顶部坐标。
     */
    private float lineTop(int index) {
        // Rows are one pitch apart and shifted by scrollY; with a 72 px pitch and scrollY of -144,
        // index 3 sits at 72.
        return (this.lineTextSize + this.lineHeight) * index + this.scrollY;
    }


    /**
     * Last size reported by onSizeChanged; visibleHeight is that height minus topPadding.
     */
    private int viewWidth;
    private int viewHeight;
    private int visibleHeight = 0;

    /**
     * A resized or reformatted surface gets a full redraw from the next frame.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.clearFrameCount = 0;
        this.redrawAll = true;
    }

    /**
     * Drawing is enabled only from this point; reset() clears line and scroll state so the next
     * frame searches for the current line again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.isSurfaceReady = true;
        reset();
    }

    /**
     * Synchronized, so a frame already being drawn finishes before the surface is marked gone;
     * later drawFrame calls return at once.
     */
    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        this.isSurfaceReady = false;
        reset();
    }

    /**
     * linesPerScreen is the number of whole rows that fit, so 360 px of height at a 72 px pitch
     * gives 5; a zero size keeps the previous values.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (viewHeight > 0 && viewWidth > 0) {
            this.visibleHeight = viewHeight - this.topPadding;
            this.columnWidth = viewWidth;
            this.linesPerScreen = this.visibleHeight / (lineTextSize + lineHeight);
        }
    }

    /**
     * 上次绘画行
     */
    private int lastIndex = 0;

    /**
     * Sets the current line from the time and returns its index, or -1. The forward pass takes the
     * first line in [start, end) whose range contains the time; failing that, the backward pass
     * takes the highest-index line in range that has already ended, so a gap between lines keeps
     * the previous line current. Returns -1 at once if the current index is out of range.
     */
    private int findLineIndex(int start, int end) {
        if (!isCurrentLineValid()) {
            return -1;
        }

        if (start < 0) {
            start = 0;
        }
        if (end > this.lyricLines.size()) {
            end = this.lyricLines.size();
        }

        // 向前查找
        for (int i = start; i < end; i++) {
            Sentence line = this.lyricLines.get(i);
            if (line != null) {
                long begin = line.getBegin();
                long lineEnd = line.getEnd();
                if (this.mProgress < lineEnd && this.mProgress >= begin) {
                    // 在播放时间中行

                    this.currentLineIndex = i;
                    // Line colors are applied only when getColor() is non-zero; otherwise an
                    // earlier line's colors stay in effect.
                    if (line.getColor() != 0) {
                        this.mHighlightColor = line.getColor();
                        this.mUnhighlightColor = line.getHighlightIndex();
                    }
                    this.currentLineBegin = begin;
                    this.currentLineEnd = lineEnd;
                    return this.currentLineIndex;
                }
            }
        }

        // 向后查找
        for (int i = end - 1; i >= start; i--) {
            Sentence line = this.lyricLines.get(i);
            if (line != null) {
                long begin = line.getBegin();
                long lineEnd = line.getEnd();
                if (this.mProgress >= lineEnd) {
                    this.currentLineIndex = i;
                    if (line.getColor() != 0) {
                        this.mHighlightColor = line.getColor();
                        this.mUnhighlightColor = line.getHighlightIndex();
                    }
                    this.currentLineBegin = begin;
                    this.currentLineEnd = lineEnd;
                    return this.currentLineIndex;
                }

            }
        }
        return -1;
    }

    /**
     * Searches tones [start, end) of the current line for the one whose range contains the time
     * and makes it current; an end of -1 means up to the last tone. With no match, for example
     * between words, the word state is left unchanged.
     */
    private void updateCurrentWord(int start, int end) {
        if (this.currentLineIndex >= 0 && this.currentLineIndex < this.lyricLines.size()) {
            Sentence line = this.lyricLines.get(this.currentLineIndex);
            if (line != null) {
                if (end == -1) {
                    end = line.getToneCount();
                }
                for (int i = start; i < end; i++) {
                    Tone word = line.getTone(i);
                    if (word != null) {
                        long wordBegin = word.getBegin();
                        long wordEnd = word.getEnd();
                        if (wordBegin <= this.mProgress && wordEnd > this.mProgress) {
                            this.currentWordBegin = wordBegin;
                            this.currentWordEnd = wordEnd;
                            this.currentWordIndex = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    // 判断索引是否有效
    private final boolean isCurrentLineValid() {
        // Also guards findLineIndex; an index equal to the list size marks that the last line has
        // been passed.
        return this.currentLineIndex >= 0 && this.currentLineIndex < this.lyricLines.size();
    }

    /**
     * Draws the current line in two passes sharing one gradient shader: the whole line with
     * linePaint, then a bold overlay of the start of the line with activePaint. The gradient edge
     * sits at prefixWidth + highlightWordWidth * progress, so a 120 px prefix, a 40 px word and
     * progress 0.5 put it 140 px into the line.
     */
    private final void drawHighlightLine(final Sentence line, Canvas canvas, float top) {
        this.colors[0] = this.mUnhighlightColor;
        this.colors[1] = this.mHighlightColor;
        this.activePaint.setColor(this.mUnhighlightColor);
        this.linePaint.setColor(this.mHighlightColor);
        // Widths are measured again only when the line object or the word index changes; lines are
        // compared by reference.
        if (this.lastLine != line) {// 第一次进来，初始化行信息
            this.lastLine = line;
            this.baseLineText = line.getName();// 整行
            this.fullLineWidth = this.linePaint.measureText(this.baseLineText);
            String prefixText = line.getText(0, this.currentWordIndex);// 行开头到高亮词
            this.prefixWidth = this.linePaint.measureText(prefixText);
            this.activeLineText = line.getText(this.currentWordIndex, this.currentWordIndex + 1);// 取出当前高光词
            this.highlightWordWidth = this.linePaint.measureText(this.activeLineText);
        } else {// 只是进入下一词了(当前行没变，重新取高亮和背景色)
            if (this.currentWordIndex != this.lastHighlightIndex) {
                String prefixText = line.getText(0, this.currentWordIndex);
                this.prefixWidth = this.linePaint.measureText(prefixText);
                this.activeLineText = line.getText(this.currentWordIndex, this.currentWordIndex + 1);
                this.highlightWordWidth = this.linePaint.measureText(this.activeLineText);
            }
        }
        this.lastHighlightIndex = this.currentWordIndex;
        float wordProgress = this.currentWordProgress, bgWidth = this.fullLineWidth, highlightWidth = this.prefixWidth;
        // Lines wider than the view scroll sideways. The fill edge is held at the centre while
        // text remains on both sides, the line end is pinned to the right edge near the end, and
        // the start stays at the left edge until the fill edge reaches the centre. In a 400 px
        // view, a 700 px line scrolls by 100 with the edge at 300 and by 300 with the edge at 550.
        if (bgWidth > this.columnWidth) {
            float scroll;
            float highlightLeftX = highlightWidth + this.highlightWordWidth * wordProgress;// 高亮词的左边

            if (highlightLeftX > this.columnWidth >> 1 && bgWidth - highlightLeftX > this.columnWidth >> 1) {// 设置当前行起始位置
                scroll = highlightLeftX - (this.columnWidth >> 1);
            } else if (bgWidth - highlightLeftX < this.columnWidth >> 1) {// 设置当前行终点位置
                scroll = bgWidth - this.columnWidth;
            } else {// 正中居中显示
                scroll = 0.0F;
            }

            // left and right are one pixel apart at the fill edge in view coordinates, after the
            // horizontal scroll is removed.
            float left = -scroll + highlightWidth + this.highlightWordWidth * wordProgress - 1.0F;
            float right = -scroll + highlightWidth + this.highlightWordWidth * wordProgress;
            mShader = new LinearGradient((int) left, 0.0F, (int) right, 0.0F, this.colors, this.positions, Shader.TileMode.CLAMP);

            this.linePaint.setShader(mShader);
            this.activePaint.setShader(mShader);

            // linePaint is centre aligned, so an x of half the line width minus scroll puts the
            // line's left edge at -scroll.
            canvas.drawText(this.baseLineText, ((int) bgWidth >> 1) - scroll, (this.lineTextSize >> 1) + top + this.lineHeight, this.linePaint);
            // From 80% through the current word, the overlay covers characters 0 to
            // currentWordIndex plus the current word's length; below that it covers characters 0
            // to currentWordIndex, which is nothing at word 0.
            if (wordProgress >= 8E-1F) {

                canvas.drawText(this.baseLineText, 0, this.activeLineText.length() + this.currentWordIndex, -scroll, this.lineHeight + ((this.lineTextSize >> 1) + top), this.activePaint);
            } else if (this.currentWordIndex > 0) {
                canvas.drawText(this.baseLineText, 0, this.currentWordIndex, -scroll, this.lineHeight + ((this.lineTextSize >> 1) + top), this.activePaint);
            }
        } else {// 整行显示
            // A line that fits is centred, with its left edge at (columnWidth - bgWidth) / 2; this
            // offsets both the gradient edge and the overlay.
            float left = ((this.columnWidth - bgWidth) / 2.0F) + highlightWidth + this.highlightWordWidth * wordProgress - 1.0F;
            float right = ((this.columnWidth - bgWidth) / 2.0F) + highlightWidth + this.highlightWordWidth * wordProgress;
            mShader = new LinearGradient((int) left, 0.0F, (int) right, 0.0F, this.colors, this.positions, Shader.TileMode.CLAMP);

            this.linePaint.setShader(mShader);
            this.activePaint.setShader(mShader);
            canvas.drawText(this.baseLineText, (this.columnWidth >> 1), (this.lineTextSize >> 1) + top + this.lineHeight, this.linePaint);
            if (wordProgress >= 8E-1F) {
                canvas.drawText(this.baseLineText, 0, this.activeLineText.length() + this.currentWordIndex, (int) (this.columnWidth - bgWidth) >> 1, this.lineHeight + ((this.lineTextSize >> 1) + top), this.activePaint);
            } else if (this.currentWordIndex > 0) {
                canvas.drawText(this.baseLineText, 0, this.currentWordIndex, (int) (this.columnWidth - bgWidth) >> 1, this.lineHeight + ((this.lineTextSize >> 1) + top), this.activePaint);
            }
        }
    }

    /**
     * Draws a neighbouring line centred in the view and caches the measured width of the last text
     * drawn. A non-zero line color sets dimPaint's color, replacing the constructor's half alpha
     * with that color's own alpha, and it stays for later lines whose color is 0. A line wider
     * than the view is drawn from the left edge, so its end runs past the right side.
     */
    private final void drawDimLine(Sentence line, Canvas canvas, float top) {

        String text = line.getName();
        if (line.getColor() != 0) {
            this.dimPaint.setColor(line.getColor());
        }
        if (this.bgLineText == null || !this.bgLineText.equals(text)) {
            this.bgLineText = text;
            this.bgLineWidth = this.dimPaint.measureText(text);
        }
        if (this.bgLineWidth > this.columnWidth) {

            canvas.drawText(text, (int) this.bgLineWidth >> 1, (this.lineTextSize >> 1) + top + this.lineHeight, this.dimPaint);
            return;
        }
        canvas.drawText(text, this.columnWidth >> 1, (this.lineTextSize >> 1) + top + this.lineHeight, this.dimPaint);
    }


    /**
     * Returns the render loop created in the constructor, with this view registered as its
     * renderer.
     */
    public final LyricsRenderLoop getLyricsController() {
        return this.mController;
    }

    /**
     * Field initialisers run before the constructor body, so the constructor's assignment replaces
     * this null; reset() calls the animator without a null check.
     */
    private ScrollAnimator scrollAnimator = null;

    /**
     * Returns null for a path that EmptyUtils.isEmpty reports as empty. Otherwise the file stream
     * passes through LyricsDecryptor, is read as characters in the platform default charset and is
     * parsed with parseMode; any exception is printed and null is returned. The reader is closed
     * in every case, and close failures are ignored.
     */
    public static List<Sentence> parseLyricsFile(String path, boolean parseMode) {
        if (!EmptyUtils.isEmpty(path)) {
            InputStreamReader reader = null;
            List<Sentence> lines = null;
            try {
                reader = new InputStreamReader(LyricsDecryptor.decryptStream(new FileInputStream(path)));
                LyricsParser parser = new LyricsParser();
                lines = parser.parse(reader, parseMode);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                }
            }
            return lines;
        }
        return null;
    }

}
