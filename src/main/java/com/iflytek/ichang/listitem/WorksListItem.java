package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: WorksListItem
 * @功能描述	: 列表
 */
public class WorksListItem extends WorksInfo implements ViewIdProvider {
    @Override
    public int getViewId() {
        // Must equal WorksListItemHolder.layoutId() so the adapter picks that holder for this item.
        return R.layout.list_item_chorus_lastest;
    }
}
