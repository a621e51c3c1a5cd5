package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.domain.WorksInfo;

/**
 * @类名	: WorksListItem
 * @功能描述	: 列表
 */
public class WorksListItem extends WorksInfo implements ViewIdProvider {
    @Override
    public int getViewId() {
        // Must equal WorksItemHolder3.layoutId() so the adapter picks that holder for this item.
        return 2130903318;
    }
}
