/*
 * Applies one page of comments fetched for the dynamic detail screen to the activity's list and
 * footer. Each successful reply advances the activity's page counter, so the next request asks for
 * the following page. A 'no data' reply or any other failure leaves the counter unchanged.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class CommentListCallback implements HttpCallback {
    final DynamicDetailActivity activity;

    CommentListCallback(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Replies that arrive while the activity is finishing are ignored.
        if (!this.activity.isFinishing()) {
            if (response.result.isSuccess()) {
                List<CommentInfo> listBody = response.result.getListBody(CommentInfo.class);
                if (EmptyUtils.isNotEmpty(listBody)) {
                    // A first-page result replaces the existing items instead of being appended to
                    // them.
                    if (1 == this.activity.page) {
                        this.activity.items.clear();
                    }
                    this.activity.items.addAll(listBody);
                    this.activity.refreshCommentCount();
                } else {
                    activity.footerHelper.onDataLoaded(true, activity.page, activity.items.size(), null);
                }
                this.activity.page++;
            } else if (response.result.isNotData()) {
                // When nothing is loaded on the first page, the comment count is set to zero;
                // otherwise the footer is told that loading ended.
                if (1 == this.activity.page && activity.countComments() <= 0) {
                    this.activity.updateCommentCount(0L);
                } else {
                    activity.footerHelper.onDataLoaded(false, activity.page, activity.items.size(), null);
                }
            } else {
                activity.footerHelper.setState(LoadStatus.error);
            }
        }
    }
}
