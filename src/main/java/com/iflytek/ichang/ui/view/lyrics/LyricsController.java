/*
 * Keeps a playback position in step with lyric lines and with the tones (words) inside them.
 * start() runs a background thread that calls syncToPosition about every 20 ms and then asks the
 * view to redraw. setLines also posts a single sync through the Handler, so syncToPosition is
 * synchronized: two threads can call it. Each sync reads the player position and finds the line
 * that contains it. A full search runs only while currentLine is -1 or after the position leaves
 * the cached line bounds. The sync then finds the word and the fraction of that word already
 * played. Last, it asks the position provider which line is displayed and reports that line's
 * first-word start time to the listener.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.os.Handler;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.lyrics.Tone;
import com.iflytek.ichang.player.MediaProgress;

import java.util.List;

/**
 * Lyrics controller (timing & line calc)
 */
public final class LyricsController implements Runnable {
    ClipViewLyrics view = null;

    private LineIndexProvider positionProvider = null;
    // 歌词行信息
    List<Sentence> lines = null;

    // 当前行信息
    // 当前行的索引
    private int currentLine = -1;

    // 当前行的开始/结束位置
    private long lineStartTime = 0;
    /**
     * lineStartTime and lineEndTime hold the [begin, end) of currentLine, so a frame whose
     * position stays inside them skips the line search.
     */
    private long lineEndTime = 0;

    private int wordIndex = 0;

    // 当前word的开始/结束位置
    private long wordStart = 0;
    private long wordEnd = 0;

    /**
     * Position that every search compares against; it keeps its last value whenever no player is
     * attached.
     */
    private long playbackPosition = 0;

    // 当前字的进度
    private float lineProgress = 0;

    private Thread thread = null;
    private boolean running = false;
    /**
     * Target frame length in ms for run(); the time spent on the sync and the redraw is subtracted
     * from it.
     */
    private int frameDelay = 20;
    long offset = 0;
    /**
     * When true, each sync takes the position from the player instead of keeping the stored one.
     */
    private boolean followPlayer = true;
    private int lineLimit;

    private MediaProgress player = null;
    private StyleListener callback = null;

    private LyricsTimeListener listener = null;

    /**
     * new Handler() binds to the Looper of the thread that constructs the controller, and it
     * throws if that thread has none.
     */
    private Handler handler = new Handler();

    LyricsController(ClipViewLyrics view) {
        this.view = view;
    }

    /**
     * Posts a one-off LyricsSyncTask, so the new lines are synced and drawn on the Handler's
     * thread even while the sync thread is not running.
     */
    final void setLines(List<Sentence> value) {
        lines = value;

        handler.post(new LyricsSyncTask(this));
    }


    /**
     * Returns to the uninitialized state; currentLine -1 makes the next sync search all lines from
     * index 0.
     */
    public final void reset() {
        currentLine = -1;
        lineStartTime = 0;
        lineEndTime = 0;

        wordIndex = 0;
        wordStart = 0;
        wordEnd = 0;

        playbackPosition = 0;
        lineProgress = 0;
    }

    //启动同步线程
    public final synchronized void start() {
        // The method is synchronized, so two calls can't both see running false and start two
        // threads.
        if (!running) {
            running = true;

            thread = new Thread(this);
            thread.start();
        }
    }

    //停止同步线程
    private synchronized void stop() {
        //幂等
        running = false;

        // The interrupt cuts short a Thread.sleep in run(), so the loop checks running again
        // without waiting out the frame.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        waiting = false;

        // Wakes a thread blocked in awaitResume; waiting is now false, so it leaves its loop and
        // run() sees running false.
        resume();
    }

    private boolean waiting = false;

    private synchronized void awaitResume() {
        // The while loop puts the thread back to sleep after a spurious wakeup as long as waiting
        // is still set.
        while (waiting) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //线程恢复渲染
    private synchronized void resume() {
        notify();
    }

    @Override
    public final void run() {
        long frameStart = 0;
        long sleepTime = 0;

        while (this.running) {
            try {
                frameStart = System.currentTimeMillis();
                syncToPosition();
                this.view.refreshView();
                // Sleeps only for what is left of the frame. Example: a sync and redraw that take
                // 6 ms leave 20 - 6 = 14 ms of sleep; a frame longer than 20 ms does not sleep.
                sleepTime = frameDelay - (System.currentTimeMillis() - frameStart);

                // 控制渲染间隔
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                }

                awaitResume();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    //跳转当前位置
    final synchronized void syncToPosition() {
        // With no lines there is nothing to find; this check also keeps the lines.size() - 1
        // comparisons below off an empty list.
        if ((lines == null) || (lines.size() <= 0)) {
            return;
        }


        if ((this.player != null) && this.followPlayer) {
            this.playbackPosition = this.player.getPosition();
        }

        // A negative position is clamped to 0, so it matches the first line when that line begins
        // at 0.
        if (this.playbackPosition < 0) {
            this.playbackPosition = 0;
        }


        if (this.callback != null) {
            this.player.getDuration();
        }

        // Reaching the player's duration ends the sync thread through stop(); a duration of 0 or
        // less never stops it. stop() takes this object's lock again, which the current thread
        // already holds.
        if ((this.player != null)) {
            if ((this.playbackPosition >= this.player.getDuration()) && (this.player.getDuration() > 0)) {
                this.stop();
            }
        }


        //////////////以上通用变量收集/////////////////////////

        if (currentLine  ==  -1) {
            //歌词未初始化，从第0行开始查找当前行
            findLineAt(0, lines.size());
            // If the position is before the first line or in a gap between lines, currentLine
            // stays -1 and the next frame searches all lines again.
            updateCurrentWord();
            updateWordProgress();

            // positionProvider must be set before the first sync. The index it returns, not
            // currentLine, decides which start time is reported.
            dispatchLine(this.positionProvider.getLineIndex());
        } else {
            //位置未出界
            if ((this.playbackPosition >= this.lineStartTime) && (this.playbackPosition < this.lineEndTime)) {
                //字未出界，不处理
                if ((this.playbackPosition >= this.wordStart) && (this.playbackPosition < this.wordEnd)) {
                } else if (this.playbackPosition >= this.wordEnd) {
                    // The position moved past the cached word, so tones are scanned forward from
                    // it to the end of the line (-1 stands for the tone count). Between two words
                    // nothing matches, and the cached word and its progress stay as they were.
                    this.searchWords(wordIndex, -1);
                } else {
                    // The position went back before the cached word, for example after a seek, so
                    // tones [0, wordIndex) are scanned.
                    this.searchWords(0, wordIndex);
                }

            } else {
                int foundLine;

                //行出界
                if (this.playbackPosition >= lineEndTime) {
                    foundLine = this.findLineAt(currentLine + 1, lines.size());
                } else {
                    // The position left the line backwards, so only the earlier lines [0,
                    // currentLine) are searched.
                    foundLine = this.findLineAt(0, currentLine);
                }

                // -1 means the position is in a gap or past the end. After the last line,
                // currentLine becomes lines.size(), one past the end, and this frame stops without
                // a dispatch. In a gap between other lines, currentLine keeps its old value and
                // the search repeats every frame.
                if (foundLine  ==  -1) {
                    //最后一行了
                    if (currentLine  ==  this.lines.size() - 1) {
                        this.currentLine++;

                        return;
                    }
                }


                // Word state is cleared before the search in the new line, so a word cached from
                // the old line can't match.
                this.wordIndex = 0;

                this.wordStart = 0;
                this.wordEnd = 0;

                this.updateCurrentWord();


                // wordIndex is still 0 both when the first tone matches and when no tone does;
                // updateWordProgress below overwrites this 0 only if the position is inside the
                // found word.
                if (wordIndex  ==  0) {
                    this.lineProgress = 0;
                }
            }

            // Example: a word spanning 1000–1400 at position 1100 gives (1100 - 1000) / (1400 -
            // 1000) = 0.25.
            this.updateWordProgress();

            this.dispatchLine(this.positionProvider.getLineIndex());
        }
    }

    private int currentLineNum = -1;
    private long activeStart;
    private long activeEnd;

    private long timeOffset;

    // 上次通知的开始时间
    private long lastDispatched = 0;


    /**
     * Reports the start time of that line to the listener only when it differs from the last reported
     * value, so listeners are not repeated each frame.
     */
    private void dispatchLine(int lineIndex) {
        if (( null  !=  lines ) && ( !lines.isEmpty() )) {
            // A negative index, which the view returns when dragged one row past the top, is
            // reported as start time 0.
            if ((lineIndex < 0)) {
                activeStart = 0;
                if (activeStart != lastDispatched) {
                    listener.onTimeChanged((int) activeStart);
                    lastDispatched = activeStart;
                }

                return;
            }

            if (lineIndex >= lines.size()) {
                lineIndex = lines.size() - 1;
            }

            lines.get(lineIndex);
        }

        // The start is the begin of the line's first tone, or -1 for a line with no tones;
        // activeEnd is that start plus timeOffset.
        activeStart = this.getLineStartTime(lineIndex);
        activeEnd = activeStart + timeOffset;


        // The listener gets the start as an int, and only when it differs from the previous
        // report.
        if (activeStart != lastDispatched) {
            listener.onTimeChanged((int) activeStart);
            lastDispatched = activeStart;
        }
    }

    public final long getLineStartTime(int index) {
        // The first tone's begin is used, not the sentence's own begin. index must be
        // non-negative, because only the upper bound is checked.
        if ((lines != null) && (lines.size() > 0)) {
            if (index < lines.size()) {
                Sentence line = lines.get(index);
                if (line.getToneCount() > 0) {
                    Tone firstWord = line.getTone(0);
                    return firstWord.getBegin();
                }
            }
        }

        return -1;
    }


    /**
     *  在 [from, to) 范围内查找包含播放位置的行
     */
    private int findLineAt(int from, int to) {
        if ((lines != null) && (lines.size() > 0)) {
            // Out-of-range bounds are clamped, so callers may pass currentLine + 1 even when that
            // is past the end; the loop then does not run.
            if (from < 0) {
                from = 0;
            }

            if (to > lines.size()) {
                to = lines.size();
            }

            Sentence sentence = null;
            long lineStart;
            long lineEnd;

            int i = from;

            for (; i < to; i++) {
                sentence = lines.get(i);
                // Null entries are skipped, not treated as a miss.
                if (sentence  ==  null) {
                    continue;
                }

                lineStart = sentence.getBegin();

                lineEnd = sentence.getEnd();

                // Lines are half-open: a position equal to lineEnd belongs to the next line. The
                // cached line fields change only on a match; a miss leaves them as they were.
                if ((this.playbackPosition < lineEnd) && (this.playbackPosition >= lineStart)) {
                    currentLine = i;
                    lineStartTime = lineStart;
                    lineEndTime = lineEnd;

                    return currentLine;
                }
            }
        }

        return -1;
    }

    /**
     * 返回包含给定时间的行索引，超出最后一行结束时间时返回最后一行
     */
    public final int findLineIndex(int time) {
        if ((lines != null) && (lines.size() > 0)) {
            {
                int last = lines.size() - 1;

                Sentence s = lines.get(last);

                long lastStart = s.getBegin();
                long lastEnd = s.getEnd();

                // Any time at or after the last line's end maps to the last index, so times past
                // the end still yield a line.
                if (time >= lastEnd) {
                    return last;
                }
            }


            Sentence sentence = null;
            long lineStart;
            long lineEnd;

            int i = 0;

            for (; i < lines.size(); i++) {
                sentence = lines.get(i);

                lineStart = sentence.getBegin();

                lineEnd = sentence.getEnd();

                // Unlike findLineAt, this leaves the controller's state unchanged. Example: with
                // lines [0,2000) and [2500,4000), time 2200 gives -1 (a gap) and time 5000 gives
                // 1.
                if (( time >= lineStart ) && ( time < lineEnd )) return i;
            }
        }

        return -1;
    }


    private void updateCurrentWord() {
        if ((lines == null) || (lines.size() <= 0)) {
            return;
        }

        // This guard covers currentLine -1 (not yet found) and lines.size() (after the last line
        // has ended).
        if ((this.currentLine < 0) || (this.currentLine >= lines.size())) {
            return;
        }

        Sentence line = lines.get(this.currentLine);
        if (line == null) {
            return;
        }

        int wordCount = line.getToneCount();
        Tone word = null;
        long wordStart;
        long wordEnd;

        // The scan starts from tone 0 and the first tone with begin <= position < end wins. On no
        // match the word fields keep their values, which syncToPosition has just zeroed after a
        // line change.
        for (int i = 0; i < wordCount; i++) {
            word = line.getTone(i);

            if (word == null) {
                continue;
            }

            wordStart = word.getBegin();
            wordEnd = word.getEnd();

            if ((wordStart <= this.playbackPosition) && (wordEnd > this.playbackPosition)) {
                this.wordStart = wordStart;
                this.wordEnd = wordEnd;

                this.wordIndex = i;

                return;
            }
        }
    }

    /**
     * Works like updateCurrentWord but scans only tones [from, to), where to == -1 means up to the
     * tone count; a miss leaves wordIndex, wordStart and wordEnd unchanged.
     */
    private void searchWords(int from, int to) {
        if ((lines == null) || (lines.size() <= 0)) {
            return;
        }

        if ((this.currentLine < 0) || (this.currentLine >= lines.size())) {
            return;
        }

        Sentence line = lines.get(this.currentLine);
        if (line == null) {
            return;
        }

        if (to  ==  -1) {
            to = line.getToneCount();
        }


        Tone word = null;
        long wordStart;
        long wordEnd;

        for (int i = from; i < to; i++) {
            word = line.getTone(i);
            if (word == null) {
                continue;
            }

            wordStart = word.getBegin();
            wordEnd = word.getEnd();

            if ((wordStart <= this.playbackPosition) && (wordEnd > this.playbackPosition)) {
                this.wordStart = wordStart;
                this.wordEnd = wordEnd;

                this.wordIndex = i;

                break;
            }
        }
    }

    private void updateWordProgress() {
        // The fraction is recomputed only while the position is inside the cached word. With
        // wordStart == wordEnd (such as 0 and 0 after a reset) the test fails, so the division
        // never has a zero width.
        if ((this.playbackPosition >= this.wordStart) && (this.playbackPosition < this.wordEnd)) {
            this.lineProgress =
                    (float) (this.playbackPosition - this.wordStart)
                            / ((float) (this.wordEnd - this.wordStart));
        }
    }

    /**
     * Returns -1 before the first match and lines.size() once the last line has ended.
     */
    protected final int getCurrentLine() {
        return currentLine;
    }

    protected final List<Sentence> getLines() {
        return this.lines;
    }

    /**
     * Only affects activeEnd, which dispatchLine sets to the reported start plus this value.
     */
    public final void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public final void setActiveStart(long activeStart) {
        this.activeStart = activeStart;
    }

    public final long getActiveStart() {
        return activeStart;
    }

    public final void setPositionProvider(LineIndexProvider positionProvider) {
        this.positionProvider = positionProvider;
    }

    public final void setListener(LyricsTimeListener listener) {
        this.listener = listener;
    }

    public final void setLineLimit(int lineLimit) {
        this.lineLimit = lineLimit;
    }
}
