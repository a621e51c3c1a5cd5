/*
 * Refresh click for the rank list that repeats RankRefreshListener's steps: clear scalable, show
 * loading, then request room covers.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class RankRefreshClickListener implements View.OnClickListener {
    final KTVRoomDetailRankFragment fragment;

    RankRefreshClickListener(KTVRoomDetailRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.scalable = false;
        this.fragment.showLoading();
        this.fragment.requestRoomCovers();
    }
}
