/*
 * Pull-to-refresh for the recommend page. It requests the ranking only when no banners are held,
 * then always reloads the page with loadPage(false).
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.ActionListener;

final class RecommendRefreshListener implements ActionListener {
    final RecommendFragment fragment;

    RecommendRefreshListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        if (EmptyUtils.isEmpty(this.fragment.banners)) {
            this.fragment.requestRanking();
        }
        this.fragment.loadPage(false);
    }
}
