/*
 * WorksInfo extended with a rank field, which RankWorksItem reads to pick a medal; it names
 * list_item_chorus_best, the layout RankWorksItem inflates, as its view.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ttk.chang.R;

public class RankedWorksInfo extends WorksInfo implements ViewIdProvider {

    public int rank;

    @Override
    public int getViewId() {
        return R.layout.list_item_chorus_best;
    }
}
