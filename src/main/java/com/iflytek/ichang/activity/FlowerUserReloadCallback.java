/*
 * Adds a reloaded page of flower-sending users to FlowerUserActivity's list and moves its load
 * helper to the matching state.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class FlowerUserReloadCallback implements HttpCallback {

    final FlowerUserActivity activity;

    FlowerUserReloadCallback(FlowerUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError e, HttpResponse response) {
        if (response.result.isSuccess()) {
            // The page counter rises on every successful reply, even an empty one, e.g. page 1
            // becomes 2 after one success.
            activity.page++;
            List<FlowerUserList> list = response.result.getListBody(FlowerUserList.class);
            // A null or empty list leaves both the data and the adapter untouched.
            if (EmptyUtils.isNotEmpty(list)) {
                activity.flowerUsers.addAll(list);
                activity.adapter.notifyDataSetChanged();
            }
            // The helper receives the negation of isNotData together with the current page and
            // item count.
            activity.loadHelper.onDataLoaded(!response.result.isNotData(), activity.page, activity.flowerUsers.size(), null);
        } else if (NetworkUtils.isNetworkConnected(activity.context) && e == null) {
            // Only a failure on page 1 with an empty list shows the empty-list message through
            // computeState. Any other server-side failure keeps the existing rows.
            if (1 == activity.page && EmptyUtils.isEmpty(activity.flowerUsers))
                activity.loadHelper.computeState(0, !response.result.isNotData(), activity.page, activity.flowerUsers.size(), "暂无用户送鲜花!");
            else
                activity.loadHelper.onDataLoaded(!response.result.isNotData(), activity.page, activity.flowerUsers.size(), null);
        } else
            activity.loadHelper.setState(LoadStatus.error);
    }

}
