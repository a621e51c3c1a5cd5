/*
 * Background task that turns feed entries into a play queue of their works' uuids and sets it on
 * the playback controller.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.listitem.FeedWorkItem;

import java.util.ArrayList;
import java.util.List;

final class NotifyUuidTask extends IChangAsyncTask {
    final List items;

    NotifyUuidTask(List items) {
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<MusicInfo> mInfo = new ArrayList();
        for (Object item : this.items) {
            if ((item instanceof FeedWorkItem)) {
                FeedWorkItem fwi = (FeedWorkItem) item;
                // Entries that show a label, or carry no work, are left out, so the queue can be
                // shorter than the feed.
                if (!fwi.showLabel && fwi.work != null) {
                    mInfo.add(new MusicInfo(fwi.work.uuid));
                }
            }
        }
        PlaybackController.getInstance().setQueue(mInfo);
        return null;
    }
}
