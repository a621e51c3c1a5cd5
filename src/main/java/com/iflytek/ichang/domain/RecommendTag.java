/*
 * Field-free row item whose only behaviour is returning one fixed layout resource id.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

public class RecommendTag implements ViewIdProvider {

    @Override
    public int getViewId() {
        return R.layout.listitem_navi_click_holder;
    }

}
