/*
 * Applies a rank page of works to the room rank fragment, whose page counter starts at 1. Page 1
 * replaces the works and later pages append to them, and the counter moves on only after success.
 * On failure, the view shown depends on the page number, on whether the adapter already holds
 * works and on whether the network is connected.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

/**
 * Handles the "kRoomCover" response.
 */
final class RankWorksResponseListener implements HttpCallback {
    final KTVRoomDetailRankFragment fragment;

    RankWorksResponseListener(KTVRoomDetailRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Runs before the tag check, for any reply.
        if (1 == this.fragment.page) {
            this.fragment.selectRankTab();
        }
        if ("kRoomCover".equals((String) response.tag)) {
            if (200 == response.result.status) {
                List<WorksInfo> workInfos = response.result.getListBody(WorksInfo.class);
                if (1 == this.fragment.page) {
                    this.fragment.setWorks(workInfos);
                } else {
                    this.fragment.appendWorks(workInfos);
                }
                // For example, a successful page 2 appends its works, then page becomes 3.
                KTVRoomDetailRankFragment.onPageLoaded(this.fragment);
                this.fragment.page = this.fragment.page + 1;
            } else if (!this.fragment.handleErrorCode(response.result.status)) {
                // No data on page 1 refreshes the adapter and shows the empty view. On later pages
                // it reports a failed page load.
                if (response.result.isNotData()) {
                    if (1 == this.fragment.page) {
                        this.fragment.refreshAdapter();
                        KTVRoomDetailRankFragment.showEmptyView(this.fragment);
                        return;
                    }
                    KTVRoomDetailRankFragment.onPageLoadFailed(this.fragment);
                } else if (!NetworkUtils.isNetworkConnected(this.fragment.getAppContext())) {
                    // When offline on page 1, a missing or empty adapter gets the retry view;
                    // otherwise only a toast is shown.
                    if (1 == this.fragment.page) {
                        if (this.fragment.worksAdapter == null || this.fragment.worksAdapter.isEmpty()) {
                            KTVRoomDetailRankFragment.showRetryView(this.fragment);
                            return;
                        }
                        ToastUtil.showShortToast(R.string.state_network_unavailable);
                        return;
                    }
                    KTVRoomDetailRankFragment.showErrorStatus(this.fragment);
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                } else if (1 == this.fragment.page) {
                    if (this.fragment.worksAdapter == null || this.fragment.worksAdapter.isEmpty()) {
                        KTVRoomDetailRankFragment.showEmptyView(this.fragment);
                        return;
                    }
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                } else {
                    KTVRoomDetailRankFragment.showErrorStatus(this.fragment);
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                }
            }
        }
    }
}
