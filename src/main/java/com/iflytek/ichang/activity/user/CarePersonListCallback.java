/*
 * Handles each page response for the list of followed users. A response that succeeds and carries
 * data advances the activity's page counter and appends the FollowUserInfo rows to its shared
 * followUsers list. The list loader then learns whether more pages remain, and gets the empty-list
 * hint text only when the first page ends up empty.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class CarePersonListCallback implements FirstResultCallback
{
    final MyCarePersonActivity activity;

    CarePersonListCallback(MyCarePersonActivity carePersonActivity)
    {
        activity = carePersonActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        boolean hasMorePages;
        // Both checks must pass, so a failed or empty response leaves page and followUsers
        // unchanged; the error argument is not read.
        if(response.result.isSuccess() && !response.result.isNotData())
        {
            activity.page = 1 + activity.page;
            List list = response.result.getListBody(FollowUserInfo.class);
            if(EmptyUtils.isNotEmpty(list))
            {
                activity.followUsers.addAll(list);
                activity.adapter.notifyDataSetChanged();
            }
        }
        // First page with nothing followed: show the empty hint
        if(activity.page == 1 && EmptyUtils.isEmpty(activity.followUsers))
        {
            boolean hasMore;
            // hasMore is false when the server reports no data. The hint string is passed only in
            // this branch, so the loader has text to show on an empty first page.
            if(!response.result.isNotData())
                hasMore = true;
            else
                hasMore = false;
            activity.listLoader.onDataLoaded(hasMore, activity.page, activity.followUsers.size(), "\u6682\u65e0\u5173\u6ce8\u7684\u7528\u6237\uff01");
            return;
        } else
        {
            if(!response.result.isNotData())
                hasMorePages = true;
            else
                hasMorePages = false;
            // No hint text once the list has rows or the page has moved past 1.
            activity.listLoader.onDataLoaded(hasMorePages, activity.page, activity.followUsers.size(), null);
            return;
        }
    }
}
