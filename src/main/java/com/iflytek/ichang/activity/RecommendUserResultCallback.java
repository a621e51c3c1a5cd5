/*
 * Applies a recommended-users response to RecommendUserActivity, using the page number carried in
 * the response tag. Success merges users into the list and advances the page; failure is split
 * into no-data, no network and other errors, and each picks between the empty or error hint (only
 * for an empty first page) and hiding it, then updates the loader.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * 获取到结果时的回调
 * 
 */
final class RecommendUserResultCallback implements HttpCallback {

    final RecommendUserActivity activity;

    RecommendUserResultCallback(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        if (activity.isFinishing()) {
            return;
        }
        // The request must carry its page as an Integer tag; the cast fails on any other tag type.
        int page = (Integer) resp.tag;
        if (resp.result.isSuccess()) {
            List<User> users = resp.result.getListBody(User.class);
            // A first-page result replaces the list, so a reload does not duplicate users.
            if (1 == page && !activity.users.isEmpty()) {
                activity.users.clear();
            }
            activity.users.addAll(users);
            // The next page follows the request, not the old counter: a response for page 1 sets
            // it to 2.
            activity.page = page + 1;
            // Success always reports more data; the end is only learned from a later no-data
            // result.
            activity.loader.onDataLoaded(true, activity.page, activity.users.size(), null);
            activity.adapter.notifyDataSetChanged();
        } else {
            if (resp.result.isNotData()) {
                if (1 == page && activity.users.isEmpty()) {
                    activity.showEmptyState();
                    ToastUtil.showShortToast("暂无推荐关注用户");
                } else {
                    RecommendUserActivity.hideEmptyView(activity);
                }
                activity.loader.onDataLoaded(false, activity.page, activity.users.size(), null);
            } else {
                if (!NetworkUtils.isNetworkConnected(activity.context)) {
                    // 无网络
                    if (1 == page && activity.users.isEmpty()) {
                        RecommendUserActivity.showLoadErrorHint(activity);
                    } else {
                        RecommendUserActivity.hideEmptyView(activity);
                    }
                    activity.loader.setState(LoadStatus.error);
                    ToastUtil.showShortToast(R.string.load_network_failed);
                } else {// 网络问题或服务器问题
                    if (1 == page && activity.users.isEmpty()) {
                        activity.showEmptyState();
                    } else {
                        RecommendUserActivity.hideEmptyView(activity);
                    }
                    activity.loader.setState(LoadStatus.error);
                    ToastUtil.showShortToast(R.string.load_string_err);
                }
            }
        }

    }

}
