/*
 * Background task that flattens a list of lists of works into play-queue entries keyed by each
 * work's uuid, then replaces the playback controller's queue with them.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.WorksInfo;

import java.util.ArrayList;
import java.util.List;

final class ListUuidTask extends IChangAsyncTask {
    final List items;

    ListUuidTask(List items) {
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<MusicInfo> mInfo = new ArrayList();
        for (Object item : this.items) {
            // Only elements that are lists are read, and their contents are cast to WorksInfo;
            // elements of any other type add nothing.
            if (item instanceof List) {
                for (WorksInfo works : (List<WorksInfo>) item) {
                    mInfo.add(new MusicInfo(works.uuid));
                }
                continue;
            }
        }
        // An empty result still replaces the queue, which then stores an empty value.
        PlaybackController.getInstance().setQueue(mInfo);
        return null;
    }
}
