/*
 * Tracks a lyrics download for MediaPlayView and clears its lyricsDownloading flag when the task
 * reports status 600 or 492.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.download.service.DownloadListener;
import com.iflytek.ichang.download.service.DownloadTask;
import java.io.File;

final class LyricsDownloadListener implements DownloadListener {
    final File lyricsFile;
    final MediaPlayView playView;

    LyricsDownloadListener(MediaPlayView mediaPlayView, File file) {
        this.playView = mediaPlayView;
        this.lyricsFile = file;
    }

    public final void onDownloadChanged(DownloadTask downloadTask) {
        // Only status 600 loads the downloaded file into the lyrics view; any status other than
        // these two leaves the flag set.
        if (downloadTask.status == 600) {
            this.playView.lyricsDownloading = false;
            this.playView.lyrics.loadLyrics(this.lyricsFile.getPath());
        } else if (downloadTask.status == 492) {
            this.playView.lyricsDownloading = false;
        }
    }
}
