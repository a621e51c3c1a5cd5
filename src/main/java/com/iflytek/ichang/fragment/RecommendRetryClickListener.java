/*
 * Retry click for the recommend page, with the same steps as its pull-to-refresh: fetch the
 * ranking if banners are empty, then call loadPage(false).
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.utils.EmptyUtils;

final class RecommendRetryClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendRetryClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (EmptyUtils.isEmpty(this.fragment.banners)) {
            this.fragment.requestRanking();
        }
        this.fragment.loadPage(false);
    }
}
