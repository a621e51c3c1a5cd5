/*
 * Runs once, after the header's list is laid out, to cap the number of flower users shown by the
 * list's measured width. It trims the list from the end, or hides the list when there are no
 * users.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

/**
 * 列表布局完成监听
 * 
 */
final class DynamicHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    private final DynamicHeaderView header;

    DynamicHeaderLayoutListener(DynamicHeaderView headerView)
    {
        this.header = headerView;
    }

    public void onGlobalLayout()
    {
        // The listener removes itself first, so later layout passes do not trim again.
        header.listView.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        // 计算宽度，最大的item数量
        int width = header.listView.getMeasuredWidth();
        // Each item is counted as 40 dp wide. If that converts to 120 px, a 720 px list gives
        // maxItems 6. A width of 0 gives 0, and the loop below then empties the list.
        header.maxItems =
                width / CommonUtils.dpToPxApp(50 - 10);
        if (EmptyUtils.isNotEmpty(header.flowerUsers))
        {
            while (header.flowerUsers.size() > header.maxItems)
            {
                header.flowerUsers.remove(header.flowerUsers
                        .size() - 1);
            }
            header.adapter.notifyDataSetInvalidated();
        }
        else
        {
            header.listView.setVisibility(View.GONE);
        }
    }
}
