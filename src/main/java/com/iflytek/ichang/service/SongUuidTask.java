/*
 * Background task that turns a list of studio songs into a play queue of their uuids, in order,
 * and sets it on the playback controller.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;

import java.util.ArrayList;
import java.util.List;

final class SongUuidTask extends IChangAsyncTask {
    final List items;

    SongUuidTask(List items) {
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<MusicInfo> mInfo = new ArrayList();
        for (Object item : this.items) {
            // Anything that is not a Song, including null, is skipped.
            if (item instanceof Song) {
                mInfo.add(new MusicInfo(((Song) item).uuid));
            }
        }
        PlaybackController.getInstance().setQueue(mInfo);
        return null;
    }
}
