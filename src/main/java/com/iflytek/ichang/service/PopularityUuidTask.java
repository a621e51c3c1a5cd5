/*
 * Background task that collects, in list order, the uuids of the works inside each country
 * popularity ranking into a play queue for the playback controller.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.PopularityRankOfCountry;
import com.iflytek.ichang.domain.WorksInfo;

import java.util.ArrayList;
import java.util.List;

final class PopularityUuidTask extends IChangAsyncTask {
    final List items;

    PopularityUuidTask(List items) {
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<MusicInfo> info = new ArrayList();
        for (Object item : this.items) {
            if (item instanceof PopularityRankOfCountry) {
                // Each ranking contributes every work in its datas list; elements that are not
                // rankings add nothing.
                for (WorksInfo works : ((PopularityRankOfCountry) item).datas) {
                    info.add(new MusicInfo(works.uuid));
                }
                continue;
            }
        }
        PlaybackController.getInstance().setQueue(info);
        return null;
    }
}
