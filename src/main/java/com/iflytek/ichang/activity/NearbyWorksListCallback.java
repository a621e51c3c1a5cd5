/*
 * Handles one page of nearby works for NearbyWorksActivity, wrapping each work in a FeedWorkItem
 * appended to the activity's shared dataList. When the resulting count is 1 to 9 it does not
 * finish the load itself but sends a listRecommendMV request and hands control to
 * NearbyWorksRecommendCallback; otherwise it completes the pull-to-refresh and load-more state
 * here.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.FeedWorkItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

/**
 * 加载作品列表
 * 
 */
final class NearbyWorksListCallback implements FirstResultCallback {

    final NearbyWorksActivity activity;
    /**
     * True for a pull-down reload, where the existing list is cleared before the new page is
     * added.
     */
    final boolean refresh;

    NearbyWorksListCallback(NearbyWorksActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        // Item count after this response, before any blank padding item; it decides which
        // completion branch runs below.
        int len;
        if (resp.result.isSuccess() && !resp.result.isNotData()) {
            if (refresh) {
                activity.dataList.clear();
            }
            // The page counter advances on every successful response that carries data, even if
            // the parsed list turns out empty.
            activity.page++;
            List<WorksInfo> workInfos = resp.result.getListBody(WorksInfo.class);
            if (EmptyUtils.isNotEmpty(workInfos)) {
                len = activity.dataList.size() + workInfos.size();
                for (int i = 0, size = workInfos.size(); i < size; i++) {
                    FeedWorkItem item = new FeedWorkItem();
                    item.work = workInfos.get(i);
                    activity.dataList.add(item);
                }
                // An odd total gets one item with a null work so the list length stays even; e.g.
                // 7 existing plus 4 new gives 11, so a blank item makes it 12.
                if (len % 2 != 0) {
                    FeedWorkItem item = new FeedWorkItem();
                    item.work = null;
                    activity.dataList.add(item);
                }
            } else {
                len = activity.dataList.size();
            }
        } else {
            len = activity.dataList.size();
        }
        if (error != null) {
            activity.refreshView.onRefreshComplete();
            activity.loadMoreController.setState(LoadStatus.error);
            if (activity.dataList.size() == 0) {
                activity.hintView.showState(HintType.NO_NETWORK);
            }

        } else {
            // Fewer than 10 items are topped up with recommendations, and len is passed on as the
            // recommend callback's pageIndex.
            if (len > 0 && len < 10) {
                HttpRequest request = new HttpRequest("listRecommendMV");
                request.put("limit", 20);
                request.put("page", 1);
                request.setSendRaw(true);
                ApiClient.sendRequest(activity, request, true, new NearbyWorksRecommendCallback(this, len));
            } else if (len == 0) {
                activity.refreshView.onRefreshComplete();
                activity.loadMoreController.onDataLoaded(false, activity.page, activity.dataList.size(), null);
                activity.hintView.showState(HintType.NO_NEARBY_WORKS);
            } else {
                activity.refreshView.onRefreshComplete();
                activity.loadMoreController.onDataLoaded(!resp.result.isNotData(), activity.page, activity.dataList.size(), null);
            }

        }
        activity.adapter.notifyDataSetChanged();

    }

}
