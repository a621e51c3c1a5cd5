package com.iflytek.ichang.activity.album;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.WorksListItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

/**
 * Handles a chorus page response for ChorusListActivity in two modes. With refresh set, it clears
 * the list and, unless the request failed, starts the showSongDetail request whose
 * ChorusBestCallback carries on. That success path returns without touching the adapter. Without
 * refresh, it ends the pull-to-refresh, moves the page number on, appends the WorksListItem body
 * and tells the page loader whether more data exists.
 */
final class ChorusFirstPageCallback implements FirstResultCallback {

    final boolean refresh;
    final ChorusListActivity activity;

    ChorusFirstPageCallback(ChorusListActivity chorusListActivity, boolean refresh) {
        activity = chorusListActivity;
        this.refresh = refresh;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (refresh) {
            // The list is cleared before the result is checked, so a failed refresh leaves it
            // empty and shows the no-network hint.
            activity.dataList.clear();
            if (error != null) {
                activity.pageLoader.setState(LoadStatus.error);
                if (activity.dataList.size() == 0) {
                    activity.hintView.showState(HintType.NO_NETWORK);
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                HttpRequest request = new HttpRequest("showSongDetail");
                request.put("uuid", activity.master.uuid);
                request.setSendRaw(true);
                ApiClient.sendRequest(activity.getApplicationContext(), request, new ChorusBestCallback(this, response));
            }
            return;
        }
        activity.pullListView.onRefreshComplete();
        if (error != null) {
            activity.pageLoader.setState(LoadStatus.error);
        } else {
            List list;
            boolean hasMore;
            // More pages are assumed unless the result reports no data.
            if (!response.result.isNotData()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            // The page moves on only on success, e.g. from 1 to 2 before onDataLoaded gets it.
            activity.page = 1 + activity.page;
            list = response.result.getListBody(WorksListItem.class);
            // An empty or null body adds nothing, but the page number has still moved on.
            if (EmptyUtils.isNotEmpty(list)) {
                activity.dataList.addAll(list);
            }
            activity.pageLoader.onDataLoaded(hasMore, activity.page, activity.dataList.size(), null);
        }
        // The adapter is refreshed in append mode on error and on success.
        activity.adapter.notifyDataSetChanged();
    }
}
