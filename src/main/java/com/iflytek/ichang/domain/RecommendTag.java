package com.iflytek.ichang.domain;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

public class RecommendTag implements ViewIdProvider {

    /**
     * Fixed layout; this type carries no fields.
     */
    @Override
    public int getViewId() {
        return R.layout.list_item_recommend_tag;
    }

}
