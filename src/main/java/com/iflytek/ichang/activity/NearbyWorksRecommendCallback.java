/*
 * Finishes a nearby-works load that NearbyWorksListCallback handed off for having few items,
 * appending recommended works after the nearby ones in the same activity list. It always completes
 * the pull-to-refresh first, then settles the load-more controller and hint view from the result,
 * and refreshes the adapter last.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.FeedWorkItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

/**
 * 加载推荐作品
 * 
 */
final class NearbyWorksRecommendCallback implements FirstResultCallback {

    final NearbyWorksListCallback parent;
    /**
     * Item count the parent saw; zero means the list is replaced rather than extended.
     */
    final int pageIndex;

    NearbyWorksRecommendCallback(NearbyWorksListCallback parent, int pageIndex) {
        this.parent = parent;
        this.pageIndex = pageIndex;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        parent.activity.refreshView.onRefreshComplete();
        if (pageIndex == 0) {
            parent.activity.dataList.clear();
        }
        if (resp.result.isSuccess()) {
            List<WorksInfo> infos = resp.result.getListBody(WorksInfo.class);
            if (EmptyUtils.isNotEmpty(infos)) {
                for (int i = 0, size = infos.size(); i < size; i++) {
                    FeedWorkItem work = new FeedWorkItem();
                    work.recommended = true;
                    // Only the first two recommended items show a label, and only the first gets
                    // the "热门推荐" text.
                    if (i == 0 || i == 1) {
                        work.showLabel = true;
                        if (i == 0) {
                            work.labelText = "热门推荐";
                        }
                    }
                    work.work = infos.get(i);
                    parent.activity.dataList.add(work);
                }
                // Recommendations come as a single batch, so load-more is told there is nothing
                // further.
                parent.activity.loadMoreController.onDataLoaded(false, parent.activity.page, parent.activity.dataList.size(), null);
            } else {
                parent.activity.loadMoreController.onDataLoaded(false, parent.activity.page, parent.activity.dataList.size(), null);
                if (parent.activity.dataList.size() == 0) {
                    parent.activity.hintView.showState(HintType.NO_NEARBY_WORKS);
                }

            }
        } else {
            if (error != null) {
                parent.activity.loadMoreController.setState(LoadStatus.error);
                if (parent.activity.dataList.size() == 0) {
                    parent.activity.hintView.showState(HintType.NO_NETWORK);
                }
            } else {
                // Failed without a transport error: more data is reported only when the result is
                // not flagged as no-data.
                parent.activity.loadMoreController.onDataLoaded(!resp.result.isNotData(), parent.activity.page, parent.activity.dataList.size(), null);
                if (parent.activity.dataList.size() == 0) {
                    parent.activity.hintView.showState(HintType.NO_NEARBY_WORKS);
                }
            }
        }
        parent.activity.adapter.notifyDataSetChanged();

    }

}
