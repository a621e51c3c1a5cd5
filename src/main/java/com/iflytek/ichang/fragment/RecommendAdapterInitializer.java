/*
 * Builds the recommend list's multi-type adapter over the fragment's shared items list and starts
 * its first loads. run first adds the rank title rows, so they sit before any fetched content. It
 * then registers one holder type per row layout and attaches the adapter, and only then requests
 * ranking and the first page.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.listitem.HotTagRowHolder;
import com.iflytek.ichang.listitem.NavigationClickHolder;
import com.iflytek.ichang.listitem.RankTitleHolder;
import com.iflytek.ichang.listitem.RankWorksHolder;
import com.iflytek.ichang.listitem.RecommendCoverHolder;
import com.iflytek.ttk.chang.R;

final class RecommendAdapterInitializer implements Runnable {
    RecommendAdapterInitializer(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    public final void run() {
        this.fragment.addRankTitleItems();
        this.fragment.adapter = new MultiTypeAdapter(this.fragment.getAppContext(), this.fragment.items);
        // The navigation holder is the only type registered with an extra argument, the host
        // activity; the others get an empty array.
        this.fragment.adapter.registerTypeAt((int) R.layout.listitem_navi_click_holder, NavigationClickHolder.class, new Object[]{this.fragment.getHostActivity()});
        this.fragment.adapter.registerTypeAt((int) R.layout.listitem_popularity_works_holder, RankWorksHolder.class, new Object[0]);
        this.fragment.adapter.registerTypeAt((int) R.layout.listitem_popularity_works_title_holder, RankTitleHolder.class, new Object[0]);
        this.fragment.adapter.registerTypeAt((int) R.layout.listitem_recommend_cover_holder, RecommendCoverHolder.class, new Object[0]);
        this.fragment.adapter.registerTypeAt((int) R.layout.listitem_hot_tag_row_holder, HotTagRowHolder.class, new Object[0]);
        this.fragment.listView.setAdapter(this.fragment.adapter);
        // These requests come after setAdapter because the list callback calls
        // notifyDataSetChanged on fragment.adapter, which must already exist.
        this.fragment.requestRanking();
        this.fragment.loadPage(true);
    }

    final RecommendFragment fragment;
}
