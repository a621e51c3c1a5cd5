/*
 * Draws the lyric lines on a transparent SurfaceView, using the lines and timing held by
 * LyricsController. Touch drags move scrollPosition through a small state machine, and onDraw
 * turns that offset into the first visible line. The controller reads that line back through
 * getLineIndex and dispatches its start time; onDraw adds timeOffset to that start to find the
 * last visible line. A range of up to nine rows is drawn in a square band as wide as the view and
 * centred vertically; a longer range shows four rows, a row of dots and four rows.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

public final class LyricsView extends SurfaceView implements SurfaceHolder.Callback, LineIndexProvider {
    private float viewWidth; // 控件宽度
    private float viewHeight; // 控件高度
    /**
     * 0: drags move freely; 1: dragged down past the first row, capped at lineHeight; 2: onDraw
     * has snapped to activeLine and recorded scrollAnchor.
     */
    private int scrollState = 0; // 控制滚动的状态
    /**
     * Row pitch sizeNormal + gap, set in onSizeChanged; it stays 0 until the first layout.
     */
    private float lineHeight = 0f;

    private LyricsController lyricsController = null;

    private Paint boldPaint = null;  //加粗
    private Paint normalPaint = null;
    private Paint currentPaint = null;
    private Paint debugPaint = null;
    private float animOffset = 0;

    /**
     * The controller's line at the last draw; scrollToCurrentLine animates only when the
     * controller reports a different line.
     */
    private int lastLine = 0;
    private int gap = 0;
    private int sizeNormal = 0;
    private int sizeKeyword = 0;
    /**
     * A negative value moves later lines up: -scrollPosition / (sizeNormal + gap), truncated,
     * gives the first visible row.
     */
    private float scrollPosition = 0;  // 用于控制翻转的变量
    /**
     * The scrollPosition saved when onDraw snaps to activeLine; in state 2 the view is pulled back
     * to it.
     */
    private float scrollAnchor = 0;
    private float pendingOffset = 0;
    /**
     * Offset targeted by the last scrollToCurrentLine call, so only the difference from it is
     * handed to the scroller.
     */
    private float lastCenterY = 0;

    private final int lowerBound = 0;
    private final int upperBound = 0;
    /**
     * Rows drawn at the top and at the bottom when a range has more than 2 * visibleBelow + 1 = 9
     * rows.
     */
    private final int visibleAbove = 4;
    private final int visibleBelow = 4;
    /**
     * Number of rows drawn above firstVisibleLine; while it is 0 the loop in onDraw draws nothing.
     */
    private int linesAbove = 0;
    private int maxWordsPerLine = 8;
    private int linesPerPage = 9;

    private boolean surfaceReady = false;
    private ScrollOffsetSource scrollSource = null;
    private ScrollAnimator scroller = null;
    /**
     * topY and bottomY start at dp positions and are replaced in onSizeChanged by the edges of a
     * square as wide as the view.
     */
    private float topY = 0;
    private float firstLineY = 0;
    private float bottomY = 0;
    private ScrollListener scrollListener;
    private final boolean unusedFlag = false;
    private final int touchSlop;  //最小滑动距离
    /**
     * 0 idle, 1 pressed, 2 dragging; a press turns into a drag only after moving more than
     * touchSlop.
     */
    private int touchState;
    private LayoutListener layoutListener;
    private long currentLineStart = 0;
    /**
     * activeStart plus timeOffset: the time whose line ends the visible range.
     */
    private long adjustedTime = 0;
    private long gapCopy = 0;
    private SurfaceHolder surfaceHolder;

    @SuppressLint("WrongCall")
    public final void scrollToCurrentLine() {
        int line = lyricsController.getCurrentLine();
        // Animates only when the controller is on a valid line different from the last one drawn;
        // lastLine is updated in onDraw, which runs right after.
        if ((lastLine != line) && (line != -1)) {
            float targetOffset = line * (sizeNormal + gap);
            scroller.addProgress(targetOffset - lastCenterY);
            lastCenterY = targetOffset;
            scroller.setDuration(50L);
            scroller.start();
        }
        // Passing null makes onDraw lock the surface's canvas itself, so this draws at once;
        // nothing happens before the surface exists.
        onDraw(null);
    }

    private int firstVisibleLine = 0;
    private int anchorLine = -1;
    private int lastVisibleLine = 0;
    private int visibleCount = 0;
    private int rowCount = 0;
    private float animState = 0;

    private boolean canScroll = true;    // 用于标识能否滑动的控制变量
    private int activeLine = -1;    //当前行
    private float lastTouchX;
    private float lastTouchY;
    private LyricsTarget gestureHandler = null;
    private int playbackTime;
    private Context context;

    public LyricsView(Context context, LyricsController controller) {
        super(context);

        this.context = context;
        this.lyricsController = controller;

        // 获得转换为相对于设备的最小滑动距离
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Pixel distance a finger must move before a press counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();

        // Text sizes: sizeNormal = sizeKeyword / 1.25. At density 2, sizeKeyword is 40 px and
        // sizeNormal is 32 px.
        sizeKeyword = dpToPx(20);
        sizeNormal = (int) (this.sizeKeyword / 1.25);

        // 普通歌词画笔
        this.normalPaint = new Paint();
        this.normalPaint.setTextAlign(Paint.Align.CENTER);
        this.normalPaint.setColor(Color.WHITE);
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setDither(true);
        this.normalPaint.setTextSize(this.sizeNormal);
        // Alpha 127 of 255 draws plain lyrics at about half opacity.
        this.normalPaint.setAlpha(127);
        this.normalPaint.setTypeface(Typeface.DEFAULT);

        // 加粗画笔
        this.boldPaint = new Paint();
        this.boldPaint.setTextAlign(Paint.Align.CENTER);
        this.boldPaint.setAntiAlias(true);
        this.boldPaint.setTextSize(this.sizeKeyword);
        this.boldPaint.setColor(Color.WHITE);
        this.boldPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // 黄色
        this.currentPaint = new Paint();
        this.currentPaint.setColor(Color.YELLOW);

        topY = dpToPx(109);
        bottomY = dpToPx(519);

        // 用于输出信息使用的
        this.debugPaint = new Paint();
        this.debugPaint.setColor(Color.YELLOW);
        this.debugPaint.setTextSize(32);

        touchState = 0;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // The surface is placed above the window and given a transparent format; with the CLEAR in
        // onDraw, pixels left undrawn show what lies beneath.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // The same animator is read back in onDraw as the source of scroll offsets.
        scroller = new ScrollAnimator();
        scrollSource = scroller;
    }

    private int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 109 dp at density 1.5 gives 163.5 + 0.5, which
        // is 164.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        final int action;

        // getActionMasked needs API 8; the masked form removes the pointer-index bits, so
        // secondary-pointer actions still match the cases below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            action = event.getAction();
        else
            action = event.getActionMasked();

        float x = event.getX();
        float y = event.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                // 如果是静止状态，则切换touch状态到TOUCH
                // 并记录当前位置
                if (touchState == 0)    //touchStateIDEL -> 0
                {
                    touchState = 1;    //touchStateTOUCH -> 1
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float deltaY;

                switch (touchState) {
                    case 1: {    //touchStateTOUCH是1
                        // 如果是touch状态，则检查是否处于滚动
                        // 记录本次坐标然后进入scroll事件
                        final float xDiff = Math.abs(x - lastTouchX);
                        final boolean xMoved = xDiff > touchSlop;

                        final float yDiff = Math.abs(y - lastTouchY);
                        final boolean yMoved = yDiff > touchSlop;

                        // Movement beyond the slop on either axis starts a drag. The reference
                        // point is reset, so the slop distance itself is not applied as scroll.
                        if (yMoved || xMoved) {
                            touchState = 2;
                            lastTouchX = x;
                            lastTouchY = y;
                        }
                        return true;
                    }
                    case 2: {
                        deltaY = y - lastTouchY;

                        // A move with no vertical change is ignored and does not notify the scroll
                        // listener.
                        if (deltaY == 0) {
                            return true;
                        }

                        lastTouchY = y;
                        if (canScroll) {
                            // Example: in state 0 at -10, a drag of +25 gives 15, which is above
                            // 0, so the state becomes 1 (pulled down past the first row).
                            if (this.scrollState == 0) {
                                scrollPosition = scrollPosition + deltaY;
                                if (scrollPosition > 0) {
                                    scrollState = 1;
                                }
                            } else if (this.scrollState == 1) {
                                this.scrollPosition = this.scrollPosition + deltaY;
                                if (deltaY < 0) {
                                    if (this.scrollPosition <= 0) {
                                        this.scrollState = 0;
                                    }
                                } else {
                                    // Dragging down in state 1 is capped at one row height, so at
                                    // most one empty row opens above the first line.
                                    if (this.scrollPosition >= this.lineHeight) {
                                        this.scrollPosition = this.lineHeight;
                                    }
                                }
                            } else if (scrollState == 2) {
                                // State 2 ignores upward drags; a downward drag frees the view and
                                // returns to state 0.
                                if (deltaY > 0) {
                                    this.scrollPosition += deltaY;
                                    this.scrollState = 0;
                                }
                            }

                            // scrollListener must be set before the first drag.
                            scrollListener.onDragged();

                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // When a drag ends, the listener learns whether scrolling is allowed; canScroll is
                // false while activeLine is 0.
                if (touchState == 2) {
                    if (canScroll) {
                        scrollListener.setScrollable(true);
                        invalidate();
                    } else {
                        scrollListener.setScrollable(false);
                    }
                }
                touchState = 0;
                break;
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private void updateVisibleRange() {
        currentLineStart = this.lyricsController.getActiveStart();
        adjustedTime = currentLineStart + timeOffset;
        lastVisibleLine = this.lyricsController.findLineIndex((int) adjustedTime);
        visibleCount = lastVisibleLine - firstVisibleLine + 1;
    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        // onDraw and surfaceDestroyed are both synchronized, so the surface can't be marked gone
        // in the middle of a frame.
        if (surfaceReady) {
            if (canvas == null) {
                canvas = surfaceHolder.lockCanvas();
            }

            // lockCanvas can return null when the surface is not valid; the frame is then skipped.
            if (canvas != null) {
                // The whole surface is cleared to transparent each frame before the rows are
                // drawn.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                // activeLine is chosen once, while it is still negative: the line before the first
                // line that starts after playbackTime.
                if (( activeLine < 0 ) && ( this.lyricsController.getLines() != null )) {
                    // 取当前行
                    int i = 0;

                    long lineStart = 0;

                    for (; i < this.lyricsController.getLines().size(); i++) {
                        lineStart = this.lyricsController.getLineStartTime(i) + this.timeOffset;

                        // Example: starts 0, 3000 and 6000 with timeOffset 0 and playbackTime 4000
                        // stop at i = 2, so activeLine is 1. A line without tones has start -1, so
                        // it counts as already begun.
                        if (lineStart <= playbackTime) {
                            continue;
                        }

                        // 取前一行为当前行
                        if (i > 0) {
                            i = i - 1;
                            activeLine = i;
                        } else {
                            activeLine = 0;
                        }
                        break;
                    }

                    // No line starts after playbackTime, so the last line is used.
                    if (activeLine < 0) {
                        activeLine = this.lyricsController.getLines().size() - 1;
                    }
                }

                if (activeLine  ==  0) {
                    canScroll = false;
                } else {
                    canScroll = true;
                }

                int scrolledLines;
                int currentLine;
                // Whatever offset the scroll source reports this frame is subtracted from the drag
                // position.
                scrollPosition = scrollPosition - this.scrollSource.getScrollOffset();
                // The cast truncates toward zero. Example: -250 / 80 = 3.125 gives row 3.
                scrolledLines = (int) (-this.scrollPosition / (float) (sizeNormal + gap));
                firstVisibleLine = scrolledLines;
                this.currentLineStart = this.lyricsController.getActiveStart();
                this.adjustedTime = this.currentLineStart + this.timeOffset;
                lastVisibleLine = this.lyricsController.findLineIndex((int) this.adjustedTime);
                visibleCount = lastVisibleLine - firstVisibleLine + 1;

                if ((scrolledLines <= 0) && (scrollPosition >= 0)) { //第一屏的情况
                    // scrolledLines is negative here only when scrollPosition is a full row, e.g.
                    // 80 / 80 gives -1, which leaves an empty top row.
                    if ((this.scrollState  ==  1) && (scrolledLines < 0)) {
                        this.firstVisibleLine = -1;
                        updateVisibleRange();
                    } else {

                        this.firstVisibleLine = 0;
                        updateVisibleRange();
                    }
                } else if (this.lyricsController.getLines() == null) {
                    this.firstVisibleLine = scrolledLines;
                    updateVisibleRange();
                } else if (scrolledLines < this.lyricsController.getLines().size()) {
                    float offsetFromAnchor = 0;

                    // While the range's end time is later than playbackTime, the view is held at
                    // activeLine: the first time it snaps there and enters state 2.
                    if (this.adjustedTime > playbackTime) {
                        offsetFromAnchor = this.scrollPosition - this.scrollAnchor;

                        if (this.scrollState  ==  2) {
                            // In state 2, a downward drag past the anchor releases the view (state
                            // 0); anything else snaps it back to the anchor row.
                            if (offsetFromAnchor > 0) {
                                this.scrollState = 0;
                            } else {
                                // anchorLine is -1 until the first snap, so there is no anchor to
                                // return to yet.
                                if (anchorLine >= 0) {
                                    this.scrollPosition = this.scrollAnchor;

                                    this.firstVisibleLine = anchorLine;
                                    updateVisibleRange();
                                }
                            }
                        } else {
                            this.firstVisibleLine = activeLine;
                            anchorLine = this.firstVisibleLine;
                            updateVisibleRange();

                            // Example: activeLine 5 with a row pitch of 80 gives scrollPosition
                            // -400, which is row 5 again on the next frame.
                            this.scrollPosition = (-this.firstVisibleLine) * (this.sizeNormal + this.gap);
                            this.scrollState = 2;
                            this.scrollAnchor = this.scrollPosition;
                        }
                    } else {
                        // When the range's end time is at or before playbackTime, the drag
                        // position alone picks the first row.
                        this.firstVisibleLine = scrolledLines;
                        updateVisibleRange();
                    }
                } else {
                    // Scrolled past the last line: the view snaps back to activeLine as above.
                    this.firstVisibleLine = activeLine;
                    anchorLine = this.firstVisibleLine;
                    updateVisibleRange();

                    this.scrollPosition = (-this.firstVisibleLine) * (this.sizeNormal + this.gap);
                    this.scrollState = 2;

                    this.scrollAnchor = this.scrollPosition;
                }

                currentLine = this.lyricsController.getCurrentLine();
                // currentLine == size passes this check (the controller sets it after the last
                // line ends), so rows are still drawn then; with -1 only the cleared surface is
                // posted.
                if (( this.lyricsController.getLines() != null ) && ( currentLine <= this.lyricsController.getLines().size() ) && ( currentLine >= 0 )) {

                    try {
                        if (currentLine != lastLine) {
                            animOffset = 0;
                        }
                        lastLine = currentLine;

                        // 可见范围之上的歌词
                        int aboveStart = 0;
                        aboveStart = this.firstVisibleLine - 1;
                        int linesAboveCount = this.linesAbove;
                        int k = aboveStart;
                        List<Sentence> aboveSentences = this.lyricsController.getLines();
                        while ((k > aboveStart - linesAboveCount) && (k >= 0)) {
                            if( k < aboveSentences.size()) {

                                Sentence sentence = aboveSentences.get(k);
                                if (sentence != null) {

                                    // Rows above stack upward from topY, and only rows whose
                                    // baseline is below the top edge (y > 0) are drawn.
                                    float lineY = this.topY - this.gap / 2 - (aboveStart - k) * (this.sizeNormal + this.gap);

                                    if (lineY > 0) {
                                        // 写歌词
                                        String text = sentence.getName();
                                        if (StringUtils.isNotBlank( text )) {
                                            float textWidth = this.normalPaint.measureText(text);
                                            // Text wider than the view gets x = textWidth / 2.
                                            // With centre alignment it then starts at the left
                                            // edge and overflows only to the right.
                                            if (textWidth > this.viewWidth) {
                                                canvas.drawText(text, textWidth / 2, lineY, this.normalPaint);
                                            } else {
                                                canvas.drawText(text, this.viewWidth / 2, lineY, this.normalPaint);
                                            }
                                        }
                                    }
                                }
                            }
                            k--;
                        }

                        // 可见范围内的歌词
                        int startLine = this.firstVisibleLine;
                        int endLine = this.lastVisibleLine;
                        int lineCount = this.visibleCount;
                        List<Sentence> sentences = this.lyricsController.getLines();
                        Sentence sentence;
                        int lineIndex;

                        // Nine rows is how many fit the square band, since onSizeChanged sizes gap
                        // so that 9 row pitches equal viewWidth.
                        int maxFullLines = 2 * visibleBelow + 1;

                        // Layout for a long range, with width 720, topY 280, gap 48 and sizeNormal
                        // 32: four rows at 336, 416, 496 and 576, dots at 656, and rows up to
                        // endLine at 976.
                        if (lineCount > maxFullLines) {
                            k = 0;

                            lineIndex = startLine;
                            for (; k < visibleAbove; k++, lineIndex++) {
                                if (lineIndex >= 0) {
                                    // This check lets lineIndex equal size(), so get() can throw there.
                                    // The outer catch only logs it, and the canvas is still
                                    // posted.
                                    if (lineIndex > sentences.size()) {
                                        break;
                                    }

                                    sentence = sentences.get(lineIndex);

                                    String text = sentence.getName();
                                    float textWidth = this.normalPaint.measureText(text);

                                    float lineY = 0;

                                    // Row baseline: topY + gap / 2 + sizeNormal for the first row,
                                    // then one row pitch per row (280 + 24 + 32 = 336).
                                    lineY = this.topY + this.gap / 2 + this.sizeNormal + (lineIndex - startLine) * (this.sizeNormal + this.gap);

                                    if (textWidth > this.viewWidth) {
                                        canvas.drawText(text, textWidth / 2, lineY, this.normalPaint);
                                    } else {
                                        canvas.drawText(text, this.viewWidth / 2, lineY, this.normalPaint);
                                    }
                                }

                            }

                            // The dots take the fifth row slot: 336 + 4 * 80 = 656.
                            float ellipsisY = this.topY + this.gap / 2 + this.sizeNormal + visibleAbove * (this.sizeNormal + this.gap);
                            canvas.drawText( "......", this.viewWidth / 2, ellipsisY, this.normalPaint );

                            k = endLine;
                            for(; k > ( endLine - visibleBelow ) && (k >= 0); k -- ){
                                if( k < sentences.size()){
                                        sentence = sentences.get(k);

                                        String text = sentence.getName();
                                        float textWidth = this.normalPaint.measureText(text);

                                        // Rows stack upward from bottomY - gap / 2, so endLine
                                        // sits at 1000 - 24 = 976 and the three rows before it
                                        // fill the slots above.
                                        float lineY = this.bottomY - this.gap / 2 - (endLine - k) * (this.sizeNormal + this.gap);
                                        if (textWidth > this.viewWidth) {
                                            canvas.drawText(text, textWidth / 2, lineY, this.normalPaint);
                                        } else {
                                            canvas.drawText(text, this.viewWidth / 2, lineY, this.normalPaint);
                                        }

                                }

                            }


                        } else {

                            // Centres a short range in the square band. Example: 5 rows of 80 in
                            // width 720 give (720 - 400) / 2 = 160, so the first baseline is 280 +
                            // 160 + 24 + 32 = 496.
                            float topShift = (this.viewWidth - lineCount * (this.sizeNormal + this.gap)) / 2;
                            float lineY;

                            k = 0;

                            lineIndex = startLine;
                            for (; lineIndex <= endLine; k++, lineIndex++) {
                                // A negative index is skipped, but k still advances, so its slot
                                // stays blank.
                                if (lineIndex < 0) {
                                    continue;
                                }
                                if (lineIndex >= sentences.size())
                                    break;


                                sentence = sentences.get(lineIndex);

                                lineY = this.topY + topShift + this.gap / 2 + this.sizeNormal + k * (this.sizeNormal + this.gap);

                                String text = sentence.getName();
                                float textWidth = this.normalPaint.measureText(text);

                                if (textWidth > this.viewWidth) {
                                    canvas.drawText(text, textWidth / 2, lineY, this.normalPaint);
                                } else {
                                    canvas.drawText(text, this.viewWidth / 2, lineY, this.normalPaint);
                                }
                            }

                        }

                        // 可见范围之下的歌词（额外绘制行数为0）
                        lineIndex = startLine + lineCount;
                        sentences = this.lyricsController.getLines();
                        // The upper bound lineIndex + 0 means this loop never runs.
                        for (k = lineIndex; k < lineIndex + 0 && k < sentences.size(); k++) {
                            if (k < 0) {
                                continue;
                            }

                            sentence = sentences.get(k);
                            if (sentence != null) {
                                float lineY;

                                lineY = this.bottomY + this.sizeNormal + this.gap / 2 + (k - lineIndex) * (this.sizeNormal + this.gap);

                                if (lineY < this.viewHeight + this.sizeNormal) {
                                    String text = sentence.getName();
                                    if (StringUtils.isNotBlank( text )) {
                                        float textWidth = this.normalPaint.measureText(text);
                                        if (textWidth > this.viewWidth) {
                                            canvas.drawText(text, textWidth / 2, lineY, this.normalPaint);
                                        } else {
                                            canvas.drawText(text, this.viewWidth / 2, lineY, this.normalPaint);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The canvas is posted even after a drawing exception, so the surface lock
                        // is always released.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } else {
                    // With no valid current line, the cleared canvas is posted.
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
        super.onSizeChanged(w, h, oldwidth, oldheight);
        //定义items的大小
        this.viewWidth = w;
        this.viewHeight = h;

        // The drawing band is a square as wide as the view, centred vertically. Example: 720 ×
        // 1280 gives topY 280 and bottomY 1000.
        topY = (viewHeight - viewWidth) / 2;
        bottomY = topY + viewWidth;

        // Nine rows of sizeNormal + gap fill the width. Example: (720 - 32 * 9) / 9 = 48, so the
        // row pitch is 80 and 9 * 80 = 720.
        this.gap = (int) ((this.viewWidth - sizeNormal * 9) / 9.0f);
        gapCopy = gap;
        // Baseline of the first row: 280 + 32 + 48 / 2 = 336.
        this.firstLineY = topY + sizeNormal + gap / 2;
        lineHeight = sizeNormal + gap;

        // layoutListener must be set before the view is laid out.
        layoutListener.onLayoutChanged();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Drawing is allowed from here on, and the first frame is drawn at once.
        surfaceReady = true;
        scrollToCurrentLine();
    }

    @Override
    public final synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // onDraw does nothing from now until the next surfaceCreated.
        surfaceReady = false;
    }

    private long timeOffset;

    public final void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public final int getLineIndex() {
        // Can be -1 when the view is dragged a full row past the top; the controller reports start
        // 0 for it.
        return firstVisibleLine;
    }

    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * onDraw reads this when choosing activeLine (only while activeLine < 0) and when deciding
     * whether to hold the view at activeLine.
     */
    public final void setPlaybackTime(int time) {
        playbackTime = time;
    }
}
