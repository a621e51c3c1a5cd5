/*
 * Handles both comment requests for the works details screen, told apart by the Boolean tag on the
 * response. dataList may hold a section headed by an index-0 CommentTitleInfo and followed by
 * tempCounter items, plus the paged comments under the index-1 title kept in commentTitle. The
 * paged path trims the list on page 1, adds the title if it is missing, appends comments, advances
 * pageIndex on success and updates the title count and page state. The other path appends its
 * section when non-empty and shows content.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentTitleInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.Iterator;
import java.util.List;

final class WorksCommentsCallback implements HttpCallback {
    final WorksDetailsActivity activity;

    WorksCommentsCallback(WorksDetailsActivity worksDetailActivity) {
        this.activity = worksDetailActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response) {
        // The tag must be the Boolean set on the request, because a null tag throws on unboxing.
        boolean loadMore = ((Boolean)response.tag).booleanValue();
        this.activity.commentsLoading = false;
        if(loadMore) {
            // If no index-1 title exists yet, nothing is removed here and the title is added
            // below.
            if(this.activity.pageIndex == 1) {
                // drop everything after the existing comment title before reloading the first page
                Iterator it = this.activity.dataList.iterator();
                int found = 0;
                while(it.hasNext()) {
                    Object item = it.next();
                    if(found != 0) {
                        it.remove();
                    }
                    else if(item instanceof CommentTitleInfo) {
                        if(((CommentTitleInfo)item).index == 1) {
                            found = 1;
                        }
                    }
                }
            }

            if(this.activity.pageIndex == 1 && this.activity.commentTitle == null) {
                // sendFlowerCount counts titles: it is 2 when an index-0 section with tempCounter
                // items is already present, otherwise just this title.
                if(this.activity.tempCounter > 0) {
                    this.activity.sendFlowerCount = 2;
                }
                else {
                    this.activity.sendFlowerCount = 1;
                }

                CommentTitleInfo commentTitle = new CommentTitleInfo();
                commentTitle.index = 1;
                commentTitle.msg = "";
                this.activity.commentTitle = commentTitle;
                this.activity.dataList.add(commentTitle);
            }
        }

        if(response.result.isSuccess()) {
            List comments = response.result.getListBody(CommentInfo.class);
            if(comments != null && comments.size() > 0) {
                // The non-paged path records how many items follow its index-0 title.
                if(!loadMore) {
                    this.activity.tempCounter = comments.size();
                    CommentTitleInfo commentTitle = new CommentTitleInfo();
                    commentTitle.index = 0;
                    commentTitle.msg = "";
                    this.activity.dataList.add(commentTitle);
                    this.activity.sendFlowerCount = 1;
                }

                this.activity.dataList.addAll(comments);
            }

            if(loadMore) {
                // pageIndex advances only after a successful paged load, so a failure keeps the
                // same page number.
                ++this.activity.pageIndex;
            }
        }

        if(loadMore) {
            // This counts paged comments only, for example 12 items minus 3 non-paged items minus
            // 2 titles gives 7.
            long commentSize = this.activity.dataList.size() - this.activity.tempCounter - this.activity.sendFlowerCount;
            this.activity.updateCommentTitle(commentSize);
            this.activity.adapter.notifyDataSetChanged();
            if(commentSize <= 0) {
                this.activity.pageStateView.computeState(0, !response.result.isNotData(), this.activity.pageIndex, this.activity.dataList.size(), "");
            }
            else {
                boolean hasMore = !response.result.isNotData();
                int page = this.activity.pageIndex;
                int count = this.activity.dataList.size();
                this.activity.pageStateView.onDataLoaded(hasMore, page, count, null);
            }

        }
        else {
            this.activity.showContent();
        }
    }
}
