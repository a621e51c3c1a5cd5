/*
 * Applies a flower-user response to a DynamicHeaderView once the HTTP call returns. It reads only
 * response.result and never the error argument.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class DynamicHeaderCallback implements FirstResultCallback
{

    private final DynamicHeaderView header;

    DynamicHeaderCallback(DynamicHeaderView headerView)
    {
        this.header = headerView;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response)
    {
        // A success with an empty list changes nothing. A failure marked as no data clears the
        // header with null, and any other failure leaves it as it was.
        if (response.result.isSuccess())
        {
            List<FlowerUserList> flowerUsers =
                    response.result.getListBody(FlowerUserList.class);
            if (EmptyUtils.isNotEmpty(flowerUsers))
            {
                // 显示用户
                DynamicHeaderView.setFlowerUsers(header, flowerUsers);
            }
        }
        else
        {
            if (response.result.isNotData())
            {
                DynamicHeaderView.setFlowerUsers(header, null);
            }
        }
    }
}
