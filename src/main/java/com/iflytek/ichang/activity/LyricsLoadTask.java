/*
 * Background task that parses the lyrics file at the given path and installs the parsed lyrics on
 * SimplePlayActivity's lyrics view.
 */
package com.iflytek.ichang.activity;

import android.content.Context;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.ui.view.lyrics.SongRecordLyrics;

final class LyricsLoadTask extends IChangAsyncTask {
    final SimplePlayActivity activity;
    final String lyricsPath;

    LyricsLoadTask(SimplePlayActivity simplePlayActivity, String lyricsPath) {
        this.activity = simplePlayActivity;
        this.lyricsPath = lyricsPath;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Whether bit 128 of the works' recordMode is set, as reported by hasBits, becomes the
        // second argument of parseLyricsFile.
        boolean hasWord = SelectSongActivity.hasBits(this.activity.works.recordMode, 128);
        SongRecordLyrics songRecordLyrics = this.activity.lyricsView;
        Context context = this.activity.context;
        songRecordLyrics.setLyrics(SongRecordLyrics.parseLyricsFile(this.lyricsPath, hasWord));
        // The task has no result value; its effect is the setLyrics call, so it returns null.
        return null;
    }
}
