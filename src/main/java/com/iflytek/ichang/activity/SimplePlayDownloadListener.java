/*
 * Download listener that loads lyrics from the captured file once a download task reports status
 * 600; it ignores all other statuses.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.download.service.DownloadListener;
import com.iflytek.ichang.download.service.DownloadTask;

import java.io.File;

final class SimplePlayDownloadListener implements DownloadListener {
    final SimplePlayActivity activity;
    final File file;

    SimplePlayDownloadListener(SimplePlayActivity simplePlayActivity, File file) {
        this.activity = simplePlayActivity;
        this.file = file;
    }

    @Override
    public final void onDownloadChanged(DownloadTask task) {
        if (task.status == 600) {
            // The path comes from the file given at construction, not from the task.
            this.activity.loadLyrics(this.file.getPath());
        }
    }
}
