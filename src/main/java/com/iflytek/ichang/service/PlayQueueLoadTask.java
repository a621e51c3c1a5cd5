/*
 * Background task that restores the persisted play queue from preferences into the PlayQueue's
 * list.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.JsonUtils;

final class PlayQueueLoadTask extends IChangAsyncTask {
    final PlayQueue queue;

    PlayQueueLoadTask(PlayQueue queue) {
        this.queue = queue;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String json = this.queue.prefs.getString("data", null);
        // With no stored value the current list is kept; a stored empty string is still passed to
        // the parser.
        if (json != null) {
            this.queue.items = JsonUtils.parseList(json, MusicInfo.class);
        }
        return null;
    }
}
