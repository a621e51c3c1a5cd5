/*
 * Runnable that stops the lyrics from scrolling, reaching the screen through the player listener
 * it was built with; it is posted after playback completes.
 */
package com.iflytek.ichang.activity.studio;

/**
 * 停止歌词滚动
 */
final class RecordTuneStopRunnable implements Runnable {
    final RecordTunePlayerListener listener;

    RecordTuneStopRunnable(RecordTunePlayerListener listener) {
        this.listener = listener;
    }

    public final void run() {
        listener.activity.lyricsView.getLyricsController().stop();
    }
}
