/*
 * Applies the result of a paged user-list request to SelectUserListFragment. On success, page 1
 * replaces the list and later pages append to it, and the page counter advances. On failure, it
 * separates a no-data reply from a lost network, a request error and an unknown failure. On page 1
 * it then shows an empty or network-error view, while later pages keep the list visible.
 */
package com.iflytek.ichang.fragment;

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
 * Callback for request.
 */
final class SelectUserListResultCallback implements HttpCallback {
    final SelectUserListFragment fragment;

    SelectUserListResultCallback(SelectUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        // The pull-to-refresh spinner is stopped first, whatever the outcome.
        fragment.pullToRefreshList.onRefreshComplete();
        if (response.result.isSuccess()) {
            // Page 1 is a fresh load, so the users already held are dropped before the new ones
            // are added.
            if (1 == fragment.page) {
                fragment.users.clear();
            }
            List<User> users = response.result.getListBody(User.class);
            // Selection marks are applied before the users join the list, so the adapter draws
            // their check state when they first appear.
            fragment.markSelectedUsers(users);
            fragment.users.addAll(users);
            fragment.userAdapter.notifyDataSetChanged();
            fragment.loadingView.onDataLoaded(true, fragment.page, fragment.users.size(), null);
            // page is incremented only here, on success. Every failure branch leaves it unchanged.
            fragment.page++;
        } else {
            // Detect no more data
            if (response.result.isNotData()) {
                // A no-data reply is reported to the loader with the current totals, and no toast
                // is shown.
                fragment.loadingView.onDataLoaded(false, fragment.page, fragment.users.size(), null);
                // Show list or empty hint
                if (1 == fragment.page) {
                    fragment.showEmpty();
                } else {
                    fragment.showList();
                }
            } else {
                // Connectivity is checked before the error object, so an offline device shows the
                // no-network toast even when error is set.
                if (!NetworkUtils.isNetworkConnected(fragment.getHostActivity()
                        .getApplicationContext())) {
                    ToastUtil.showShortToast(R.string.toast_no_network);
                    fragment.loadingView.setState(LoadStatus.error);
                    // Show network error or list view
                    if (1 == fragment.page) {
                        fragment.showNetworkError();
                    } else {
                        fragment.showList();
                    }
                } else if (error != null) {
                    // A request error while online marks the loader as failed but keeps the list
                    // visible, with no toast.
                    fragment.loadingView.setState(LoadStatus.error);
                    fragment.showList();
                } else {
                    // With no error object and a connection present, the failure cause is unknown,
                    // so the generic toast is shown.
                    ToastUtil.showShortToast(R.string.toast_unknown);
                    fragment.loadingView.setState(LoadStatus.error);
                    // Show empty or list view
                    if (1 == fragment.page) {
                        fragment.showEmpty();
                    } else {
                        fragment.showList();
                    }
                }
            }
        }
    }
}
