/*
 * Fills the flower area of a works header from the flower-list response. It clears the loading
 * flag, then on success hides the empty label and shows the users, and on a no-data failure shows
 * the label.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

/**
 * 鲜花列表回调
 */
final class FlowerListCallback implements FirstResultCallback
{

    private final WorksHeaderHolder host;

    FlowerListCallback(WorksHeaderHolder worksHeaderHolder)
    {
        this.host = worksHeaderHolder;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        // The flag is cleared before any check, so a new load can start whatever the outcome.
        host.flowerLoading = false;
        if (response.result.isSuccess())
        {
            host.flowerLabel.setVisibility(View.GONE);
            List<FlowerUserList> flowers =
                    response.result.getListBody(FlowerUserList.class);
            if (EmptyUtils.isNotEmpty(flowers))
            {
                // The stored count is only ever raised to the list size: a count of 3 with 5 users
                // becomes 5, while a count of 8 with 5 users stays 8.
                if (host.works.flowerCount < flowers.size())
                {
                    host.works.flowerCount = flowers.size();
                    host.setFlowerCount(host.works.flowerCount);
                }
                host.setFlowers(flowers);
            }
        }
        else
        {
            if (response.result.isNotData())
            {
                host.flowerLabel.setVisibility(View.VISIBLE);
            }
        }
    }

}
