/*
 * Load-more click handler for the rank list that delegates to reloadIfEmpty on the rank fragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class RankLoadMoreClickListener implements View.OnClickListener {
    final KTVRoomDetailRankFragment fragment;

    RankLoadMoreClickListener(KTVRoomDetailRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.reloadIfEmpty();
    }
}
