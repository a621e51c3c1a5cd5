/*
 * Opens works details from the room rank list. A tap on the item and a tap on its action button
 * behave the same. Before opening, the adapter's current works are passed to
 * TaskLauncher.collectWorksUuids; this step is skipped when there is no adapter.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.WorksInfoListener;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.TaskLauncher;

final class RankWorksItemListener implements WorksInfoListener {
    final KTVRoomDetailRankFragment fragment;

    RankWorksItemListener(KTVRoomDetailRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWorksClicked(WorksInfo info) {
        if (this.fragment.worksAdapter != null) {
            TaskLauncher.collectWorksUuids(this.fragment.worksAdapter.getWorks());
        }
        // Started through the fragment with request code 4660.
        WorksDetailsActivity.startForResult(this.fragment, info.uuid, 4660);
    }

    @Override
    public final void onWorksActionClicked(WorksInfo info) {
        if (this.fragment.worksAdapter != null) {
            TaskLauncher.collectWorksUuids(this.fragment.worksAdapter.getWorks());
        }
        WorksDetailsActivity.startForResult(this.fragment, info.uuid, 4660);
    }
}
