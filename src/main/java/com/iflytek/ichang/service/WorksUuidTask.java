/*
 * Background task that makes a play queue from the uuids of the WorksInfo elements of a list and
 * sets it on the playback controller.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.WorksInfo;

import java.util.ArrayList;
import java.util.List;

final class WorksUuidTask extends IChangAsyncTask {
    final List items;

    WorksUuidTask(List items) {
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<MusicInfo> info = new ArrayList();
        for (Object ser : this.items) {
            // Null elements and elements of other types are skipped.
            if (!(ser == null || !(ser instanceof WorksInfo))) {
                info.add(new MusicInfo(((WorksInfo) ser).uuid));
            }
        }
        PlaybackController.getInstance().setQueue(info);
        return null;
    }
}
