/*
 * Background task that builds a play queue from a list that may mix ranked works and plain works
 * list items, keeping list order, and hands it to the playback controller.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.listitem.RankedWorksInfo;
import com.iflytek.ichang.listitem.WorksListItem;

import java.util.ArrayList;
import java.util.List;

final class MixedUuidTask extends IChangAsyncTask {
    final List items;

    MixedUuidTask(List items) {
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<MusicInfo> mInfo = new ArrayList();
        for (Object item : this.items) {
            // Both item kinds contribute their uuid; nulls and elements of any other type are
            // skipped because instanceof is false for them.
            if (item instanceof RankedWorksInfo) {
                mInfo.add(new MusicInfo(((RankedWorksInfo) item).uuid));
            } else if (item instanceof WorksListItem) {
                mInfo.add(new MusicInfo(((WorksListItem) item).uuid));
            }
        }
        PlaybackController.getInstance().setQueue(mInfo);
        return null;
    }
}
