/*
 * Click handler for the rank list header that asks the rank fragment to load its first page.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class RankHeaderClickListener implements View.OnClickListener {
    final KTVRoomDetailRankFragment fragment;

    RankHeaderClickListener(KTVRoomDetailRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadFirstPage();
    }
}
