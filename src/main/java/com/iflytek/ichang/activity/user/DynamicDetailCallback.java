/*
 * Handles the reply that carries a dynamic's details for the detail screen and then starts the
 * comment load. The first successful reply stores the dynamic, shows the content and builds the
 * list; later replies only copy over flower and comment counts that have changed. If the details
 * never loaded and the request fails, a toast gives the reason and the screen closes. If the
 * details are already shown, a failure just moves on to loading comments.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class DynamicDetailCallback implements HttpCallback {
    final DynamicDetailActivity activity;

    DynamicDetailCallback(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (!this.activity.isFinishing()) {
            if (response.result.isSuccess()) {
                PublicDynamicInfo publicDynamicInfo = (PublicDynamicInfo) response.result.getBody(PublicDynamicInfo.class);
                if (publicDynamicInfo != null) {
                    if (this.activity.dynamicInfo == null) {
                        this.activity.dynamicInfo = publicDynamicInfo;
                        this.activity.setContentVisible(true);
                        this.activity.setupList();
                    } else {
                        // Only changed counts are written back, so the header and adapter are
                        // refreshed only when a value differs.
                        if (this.activity.dynamicInfo.dFlowerCount != publicDynamicInfo.dFlowerCount) {
                            this.activity.dynamicInfo.dFlowerCount = publicDynamicInfo.dFlowerCount;
                            this.activity.headerView.setFlowerCount(publicDynamicInfo.dFlowerCount);
                        }
                        if (this.activity.dynamicInfo.dCommentCount != publicDynamicInfo.dCommentCount) {
                            this.activity.dynamicInfo.dCommentCount = publicDynamicInfo.dCommentCount;
                            this.activity.updateCommentCount(publicDynamicInfo.dCommentCount);
                            this.activity.adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Comments are loaded after every successful reply, even when the body was null.
                this.activity.loadComments();
            } else if (this.activity.dynamicInfo == null) {
                if (response.result.isNotData()) {
                    ToastUtil.showShortToast("动态已被删除");
                } else if (NetworkUtils.isNetworkConnected(this.activity.context) && error == null) {
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                } else {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                }
                this.activity.finish();
            } else {
                this.activity.loadComments();
            }
        }
    }
}
